/*
 * Runs ParseTask directly on the pin server's pages and checks the order of the media it reports
 * and which callback it ends in. parse writes each bean as "file:type:WxH:user:postId", then adds
 * "result", "no result" or "error", and joins everything with spaces so each case compares one
 * string.
 */
package muu.downloader.pinterest;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import app.callback.ParseCallback;
import app.pinterest.ParseTask;
import muu.downloader.pinterest.model.AcquireBean;

public class ParseTaskTest extends AppTest {
    /** Runs ParseTask on a page of the pin server and tells what reached its callback. */
    String parse(String path) {
        List<String> outcome = new ArrayList<>();
        new ParseTask(server.url(path), new ParseCallback() {
            @Override
            public void onResult(List<AcquireBean> beans) {
                for (AcquireBean bean : beans) {
                    String url = bean.getDownloadUrl();
                    outcome.add(url.substring(url.lastIndexOf('/') + 1) + ":" + bean.getType() + ":" + bean.getWidth() + "x" + bean.getHeight()
                            + ":" + bean.getUserName() + ":" + bean.getPostId());
                }
                outcome.add("result");
            }

            @Override
            public void onNoResult() {
                outcome.add("no result");
            }

            @Override
            public void onError() {
                outcome.add("error");
            }
        }).run();
        return String.join(" ", outcome);
    }

    @Test
    public void theVideoComesBeforeTheImages() {
        assertEquals("clip.mp4:1:720x1280:Ann:100 result", parse("pinterest.com/pin/100"));
        // A trailing slash gives the same result because the server strips slashes from the id.
        assertEquals("clip.mp4:1:720x1280:Ann:100 result", parse("pinterest.com/pin/100/"));
        // a pin without the story id key is a normal pin
        assertEquals("cut.mp4:1:720x1280:Ann:700 result", parse("pinterest.com/pin/700"));
    }

    @Test
    public void imagesComeInParseTaskSizeOrder() {
        // Pin 200 lists s736.png under two keys, so it appears twice. The sizes run from largest
        // to smallest even though the page lists 60x60 first.
        assertEquals("s736.png:0:736x920:Ann:200 s736.png:0:736x920:Ann:200 s236.jpg:0:236x295:Ann:200 s60.jpg:0:60x60:Ann:200 result",
                parse("pinterest.com/pin/200"));
    }

    @Test
    public void storyPagesGiveTheirLargestImageAndVideo() {
        assertEquals("p1big.jpg:0:750x950:Ann:300 p2.mp4:1:540x960:Ann:300 result", parse("pinterest.com/pin/300"));
        // A story whose only page holds text yields no beans but still reaches onResult, unlike
        // pin 500, which has no pins at all.
        assertEquals("result", parse("pinterest.com/pin/600"));
    }

    @Test
    public void errorPaths() {
        assertEquals("error", parse("pinterest.com/pin/400"));
        assertEquals("no result", parse("pinterest.com/pin/500"));
        // The unknown path is answered with a 404, and that reaches onError.
        assertEquals("error", parse("pinterest.com/missing/1"));
    }
}
