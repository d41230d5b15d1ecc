/*
 * Fetches a web page, pulls the first embedded application/json script out of its HTML, and turns
 * the post it describes into AcquireBean download entries reported through ParseCallback. run
 * drives the flow: getData downloads the page, then parseHtml finds the post by the id at the end
 * of pageUrl. parseHtml either builds one video bean itself, hands multi-page posts to
 * parseStoryPin, or hands plain images to parseImages. Every bean is appended to acquireBeans,
 * which is passed whole to onResult. Absent data is reported as onNoResult and fetch or parse
 * failures as onError, except inside parseStoryPin, where a thrown exception also ends in
 * onNoResult.
 */
package app.pinterest;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import muu.downloader.pinterest.model.AcquireBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.callback.ParseCallback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ParseTask extends TimerTask {
    /**
     * getData uses this as the request URL, parseHtml takes the post id from it, and each bean
     * stores it as the post URL. A null or empty value makes getData return null, so run reports
     * onError without sending a request.
     */
    public String pageUrl;
    /**
     * This list is never cleared, so a second run on the same instance would deliver the earlier
     * beans again along with the new ones. Callbacks receive this list object itself.
     */
    public List<AcquireBean> acquireBeans = new ArrayList<>();
    /**
     * Receives the outcome of run: beans through onResult, onNoResult when the page lacks the
     * expected data, and onError when fetching or locating the JSON fails.
     */
    public ParseCallback callback;

    public ParseTask(String pageUrl, ParseCallback callback) {
        this.pageUrl = pageUrl;
        this.callback = callback;
    }

    /**
     * Performs a blocking GET with a desktop browser User-Agent and returns the body text only for
     * a 2xx response. An empty URL, a non-2xx status and any exception all return null, which run
     * treats as an error. Because the call is blocking network I/O, it cannot run on Android's
     * main thread.
     */
    public final String getData() {
        try {
            String response = null;
            if (!TextUtils.isEmpty(pageUrl)) {
                Request request = new Request.Builder()
                        .url(pageUrl)
                        .removeHeader("User-Agent")
                        .addHeader("User-agent", "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_15_7) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/84.0.4147.105 Safari/537.36")
                        .build();
                // A fresh client is built for each call, and the 20 second limits apply to
                // connecting and to each read separately.
                OkHttpClient okHttpClient = new OkHttpClient.Builder()
                        .connectTimeout(20, TimeUnit.SECONDS)
                        .readTimeout(20, TimeUnit.SECONDS)
                        .build();
                Response pageResponse = okHttpClient.newCall(request).execute();
                if (pageResponse.isSuccessful()) {
                    response = pageResponse.body().string();
                } else {
                    // A failed response is closed here without its body being read.
                    pageResponse.close();
                }
            }
            return response;
        } catch (Exception throwable) {
            throwable.printStackTrace();
            return null;
        }
    }

    /**
     * Adds one type 0 bean, the type this class uses for images (1 is video), for each known
     * rendition key found in images. Keys are checked in a fixed order from 600x315 down to 60x60,
     * so a post with 736x and 236x renditions yields two beans in that order. The rendition URL
     * serves as both download URL and thumbnail. onResult is called even when no key matched,
     * possibly with an empty list. An exception here propagates to parseHtml and becomes onError.
     */
    public final void parseImages(JSONObject images, String userId, String username, String image,
                                  String postId, String jsonString) {
        AcquireBean bean;
        if (images != null && images.optJSONObject("600x315") != null) {
            bean = new AcquireBean();
            bean.setUserName(username);
            bean.setUserThumbnail(image);
            bean.setType(0);
            bean.setPostId(postId);
            bean.setJsonStr(jsonString);
            bean.setPostUrl(pageUrl);
            bean.setDownloadUrl(images.optJSONObject("600x315").optString("url"));
            bean.setDownloadThumbnail(images.optJSONObject("600x315").optString("url"));
            bean.setWidth(images.optJSONObject("600x315").optInt("width"));
            bean.setHeight(images.optJSONObject("600x315").optInt("height"));
            acquireBeans.add(bean);
        }
        if (images != null && images.optJSONObject("736x") != null) {
            bean = new AcquireBean();
            bean.setUserName(username);
            bean.setUserThumbnail(image);
            bean.setType(0);
            bean.setPostId(postId);
            bean.setJsonStr(jsonString);
            bean.setPostUrl(pageUrl);
            bean.setDownloadUrl(images.optJSONObject("736x").optString("url"));
            bean.setDownloadThumbnail(images.optJSONObject("736x").optString("url"));
            bean.setWidth(images.optJSONObject("736x").optInt("width"));
            bean.setHeight(images.optJSONObject("736x").optInt("height"));
            acquireBeans.add(bean);
        }
        if (images != null && images.optJSONObject("564x") != null) {
            bean = new AcquireBean();
            bean.setUserName(username);
            bean.setUserThumbnail(image);
            bean.setType(0);
            bean.setPostId(postId);
            bean.setJsonStr(jsonString);
            bean.setPostUrl(pageUrl);
            bean.setDownloadUrl(images.optJSONObject("564x").optString("url"));
            bean.setDownloadThumbnail(images.optJSONObject("564x").optString("url"));
            bean.setWidth(images.optJSONObject("564x").optInt("width"));
            bean.setHeight(images.optJSONObject("564x").optInt("height"));
            acquireBeans.add(bean);
        }
        if (images != null && images.optJSONObject("474x") != null) {
            bean = new AcquireBean();
            bean.setUserName(username);
            bean.setUserThumbnail(image);
            bean.setType(0);
            bean.setPostId(postId);
            bean.setJsonStr(jsonString);
            bean.setPostUrl(pageUrl);
            bean.setDownloadUrl(images.optJSONObject("474x").optString("url"));
            bean.setDownloadThumbnail(images.optJSONObject("474x").optString("url"));
            bean.setWidth(images.optJSONObject("474x").optInt("width"));
            bean.setHeight(images.optJSONObject("474x").optInt("height"));
            acquireBeans.add(bean);
        }
        if (images != null && images.optJSONObject("236x") != null) {
            bean = new AcquireBean();
            bean.setUserName(username);
            bean.setUserThumbnail(image);
            bean.setType(0);
            bean.setPostId(postId);
            bean.setJsonStr(jsonString);
            bean.setPostUrl(pageUrl);
            bean.setDownloadUrl(images.optJSONObject("236x").optString("url"));
            bean.setDownloadThumbnail(images.optJSONObject("236x").optString("url"));
            bean.setWidth(images.optJSONObject("236x").optInt("width"));
            bean.setHeight(images.optJSONObject("236x").optInt("height"));
            acquireBeans.add(bean);
        }
        if (images != null && images.optJSONObject("170x") != null) {
            bean = new AcquireBean();
            bean.setUserName(username);
            bean.setUserThumbnail(image);
            bean.setType(0);
            bean.setPostId(postId);
            bean.setJsonStr(jsonString);
            bean.setPostUrl(pageUrl);
            bean.setDownloadUrl(images.optJSONObject("170x").optString("url"));
            bean.setDownloadThumbnail(images.optJSONObject("170x").optString("url"));
            bean.setWidth(images.optJSONObject("170x").optInt("width"));
            bean.setHeight(images.optJSONObject("170x").optInt("height"));
            acquireBeans.add(bean);
        }
        if (images != null && images.optJSONObject("136x136") != null) {
            bean = new AcquireBean();
            bean.setUserName(username);
            bean.setUserThumbnail(image);
            bean.setType(0);
            bean.setPostId(postId);
            bean.setJsonStr(jsonString);
            bean.setPostUrl(pageUrl);
            bean.setDownloadUrl(images.optJSONObject("136x136").optString("url"));
            bean.setDownloadThumbnail(images.optJSONObject("136x136").optString("url"));
            bean.setWidth(images.optJSONObject("136x136").optInt("width"));
            bean.setHeight(images.optJSONObject("136x136").optInt("height"));
            acquireBeans.add(bean);
        }
        if (images != null && images.optJSONObject("60x60") != null) {
            bean = new AcquireBean();
            bean.setUserName(username);
            bean.setUserThumbnail(image);
            bean.setType(0);
            bean.setPostId(postId);
            bean.setJsonStr(jsonString);
            bean.setPostUrl(pageUrl);
            bean.setDownloadUrl(images.optJSONObject("60x60").optString("url"));
            bean.setDownloadThumbnail(images.optJSONObject("60x60").optString("url"));
            bean.setWidth(images.optJSONObject("60x60").optInt("width"));
            bean.setHeight(images.optJSONObject("60x60").optInt("height"));
            acquireBeans.add(bean);
        }
        callback.onResult(acquireBeans);
    }

    /**
     * Collects media from every page of the story entry keyed by story_pin_data_id. Each video
     * block yields one type 1 bean and each image block yields one type 0 bean. Name and avatar
     * come from the creator lookup, as in parseHtml, and stay empty when the user is missing. A
     * missing storyPins object, story entry or pages array, or an empty pages array, gives
     * onNoResult.
     */
    public final void parseStoryPin(JSONObject initialReduxState, String story_pin_data_id, String postId,
                                    String jsonString) {
        try {
            AcquireBean bean;
            String native_creator = initialReduxState.optJSONObject("pins").optJSONObject(postId).optString("native_creator");
            String username = "";
            String image = "";
            JSONObject users = initialReduxState.optJSONObject("users");
            if (users != null) {
                JSONObject user = users.optJSONObject(native_creator);
                if (user != null) {
                    username = user.optString("first_name");
                    image = user.optString("image_medium_url");
                }
            }

            // Only emptiness is tested here. The text "null" is filtered out by parseHtml before
            // it calls this method.
            if (!TextUtils.isEmpty(story_pin_data_id)) {
                JSONObject storyPins = initialReduxState.optJSONObject("storyPins");
                if (storyPins != null) {
                    JSONObject storyPin = storyPins.optJSONObject(story_pin_data_id);
                    if (storyPin != null) {
                        JSONArray pages = storyPin.optJSONArray("pages");
                        if (pages != null && pages.length() > 0) {
                            // Pages and blocks are read with getJSONObject and getJSONArray, which
                            // throw JSONException when the value is absent. That aborts the whole
                            // walk and reports onNoResult without onResult, though beans added
                            // from earlier pages stay in acquireBeans.
                            for (int i = 0; i < pages.length(); i++) {
                                JSONObject page = pages.getJSONObject(i);
                                JSONArray blocks = page.getJSONArray("blocks");
                                for (int j = 0; j < blocks.length(); j++) {
                                    JSONObject block = blocks.getJSONObject(j);
                                    if (block.optJSONObject("video") != null) {
                                        // Renditions are tried from V_EXP7 down to V_EXP4 and only
                                        // the first present one is kept, so a block with V_EXP6
                                        // and V_EXP4 yields one V_EXP6 bean. If none is present,
                                        // the block adds nothing.
                                        JSONObject largeVideo = block.optJSONObject("video").optJSONObject("video_list").optJSONObject("V_EXP7");
                                        JSONObject middleVideo = block.optJSONObject("video").optJSONObject("video_list").optJSONObject("V_EXP6");
                                        JSONObject mediumVideo = block.optJSONObject("video").optJSONObject("video_list").optJSONObject("V_EXP5");
                                        JSONObject smallVideo = block.optJSONObject("video").optJSONObject("video_list").optJSONObject("V_EXP4");
                                        if (largeVideo != null) {
                                            bean = new AcquireBean(1, largeVideo.optString("url"),
                                                    largeVideo.optString("thumbnail"), largeVideo.optInt("width"),
                                                    largeVideo.optInt("height"), username, image, postId, jsonString, pageUrl);
                                            acquireBeans.add(bean);
                                        } else if (middleVideo != null) {
                                            bean = new AcquireBean(1, middleVideo.optString("url"),
                                                    middleVideo.optString("thumbnail"), middleVideo.optInt("width"),
                                                    middleVideo.optInt("height"), username, image, postId, jsonString, pageUrl);
                                            acquireBeans.add(bean);
                                        } else if (mediumVideo != null) {
                                            bean = new AcquireBean(1, mediumVideo.optString("url"),
                                                    mediumVideo.optString("thumbnail"), mediumVideo.optInt("width"),
                                                    mediumVideo.optInt("height"), username, image, postId, jsonString, pageUrl);
                                            acquireBeans.add(bean);
                                        } else if (smallVideo != null) {
                                            bean = new AcquireBean(1, smallVideo.optString("url"),
                                                    smallVideo.optString("thumbnail"), smallVideo.optInt("width"),
                                                    smallVideo.optInt("height"), username, image, postId, jsonString, pageUrl);
                                            acquireBeans.add(bean);
                                        }
                                        // blocks after the first video block of a page are skipped
                                        break;
                                    }
                                    // Reached only for blocks without a video object. 750x is
                                    // preferred over 474x, and the image's own url is passed in
                                    // both URL positions of the constructor.
                                    if (block.optJSONObject("image") != null) {
                                        JSONObject largeImage = block.optJSONObject("image").optJSONObject("images").optJSONObject("750x");
                                        JSONObject mediumImage = block.optJSONObject("image").optJSONObject("images").optJSONObject("474x");
                                        if (largeImage != null) {
                                            bean = new AcquireBean(0, largeImage.optString("url"),
                                                    largeImage.optString("url"), largeImage.optInt("width"),
                                                    largeImage.optInt("height"), username, image, postId, jsonString, pageUrl);
                                            acquireBeans.add(bean);
                                        } else if (mediumImage != null) {
                                            bean = new AcquireBean(0, mediumImage.optString("url"),
                                                    mediumImage.optString("url"), mediumImage.optInt("width"),
                                                    mediumImage.optInt("height"), username, image, postId, jsonString, pageUrl);
                                            acquireBeans.add(bean);
                                        }
                                    }
                                }
                            }

                            // This is called once after all pages, even if no block produced a
                            // bean, so an empty list can arrive through onResult.
                            callback.onResult(acquireBeans);
                        } else {
                            callback.onNoResult();
                        }
                    } else {
                        callback.onNoResult();
                    }
                } else {
                    callback.onNoResult();
                }
            } else {
                callback.onNoResult();
            }
        } catch (JSONException throwable) {
            throwable.printStackTrace();
            callback.onNoResult();
        } catch (Exception throwable) {
            throwable.printStackTrace();
            callback.onNoResult();
        }
    }

    /**
     * Extracts the first inline JSON script body from html, then looks up the post under
     * props.initialReduxState.pins by the id derived from pageUrl. A missing initialReduxState or
     * pins gives onNoResult. No matching script, or any exception, gives onError; this includes a
     * missing props or post and anything thrown in parseImages.
     */
    public final void parseHtml(String html) {
        try {
            // The post id is whatever follows the last "/", a trailing "/" set aside, for example
            // "a/pin/123" and "a/pin/123/" both give "123".
            String path = pageUrl.endsWith("/") ? pageUrl.substring(0, pageUrl.length() - 1) : pageUrl;
            String postId = path.substring(path.lastIndexOf("/") + 1);
            // The lazy match stops at the first closing script tag after the opening marker. Since
            // . does not match line breaks by default, a JSON body that contains a newline is not
            // found, and the result is onError.
            String jsonRegex = "type=\"application/json\">(.*?)</script>";
            Pattern pattern = Pattern.compile(jsonRegex);
            Matcher matcher = pattern.matcher(html);
            if (matcher.find()) {
                // group(0) includes the surrounding markers, so both are removed with replace to
                // leave only the script body.
                String jsonString = matcher.group(0).replace("type=\"application/json\">", "")
                        .replace("</script>", "");

                // This same text is later stored in each bean, through setJsonStr or the
                // constructor.
                JSONObject jsonObject = new JSONObject(jsonString);
                JSONObject props = jsonObject.optJSONObject("props");
                JSONObject initialReduxState = props.optJSONObject("initialReduxState");
                if (initialReduxState != null) {
                    JSONObject pins = initialReduxState.optJSONObject("pins");
                    if (pins != null) {
                        JSONObject post = pins.optJSONObject(postId);
                        // The creator id is the key into initialReduxState.users for the display
                        // name and avatar. When either level is missing, both stay empty strings.
                        String userId = post.optString("native_creator");

                        String username = "";
                        String image = "";
                        JSONObject users = initialReduxState.optJSONObject("users");
                        if (users != null) {
                            JSONObject user = users.optJSONObject(userId);
                            if (user != null) {
                                username = user.optString("first_name");
                                image = user.optString("image_medium_url");
                            }
                        }
                        String story_pin_data_id = post.optString("story_pin_data_id");
                        // optString turns a JSON null into the text "null" and a missing key into "",
                        // so both values mean a normal pin.
                        if (!TextUtils.isEmpty(story_pin_data_id) && !"null".equals(story_pin_data_id)) {
                            parseStoryPin(initialReduxState, story_pin_data_id, postId, jsonString);
                        } else {
                            //视频
                            JSONObject videos = post.optJSONObject("videos");
                            //普通图片
                            JSONObject images = post.optJSONObject("images");
                            // Video takes priority over images. If neither is present, there is no
                            // result.
                            if (videos != null) {
                                // Only "V_720P" is read. If that key is absent, video720p is null
                                // and the call below throws, ending in onError.
                                JSONObject video720p = videos.optJSONObject("video_list").optJSONObject("V_720P");
                                // A video post produces exactly one type 1 bean, and onResult is
                                // called right here.
                                AcquireBean bean = new AcquireBean(1, video720p.optString("url"), video720p.optString("thumbnail"),
                                        video720p.optInt("width"), video720p.optInt("height"), username, image, postId, jsonString, pageUrl);
                                acquireBeans.add(bean);
                                callback.onResult(acquireBeans);
                            } else if (images != null) {
                                // parseImages calls onResult itself.
                                parseImages(images, userId, username, image, postId, jsonString);
                            } else {
                                callback.onNoResult();
                            }
                        }
                    } else {
                        callback.onNoResult();
                    }
                } else {
                    callback.onNoResult();
                }
            } else {
                callback.onError();
            }
        } catch (Exception e) {
            e.printStackTrace();
            callback.onError();
        }
    }

    /**
     * Runs on whatever thread invokes it, such as a Timer thread, and getData blocks there until
     * the page arrives or times out.
     */
    @Override
    public void run() {
        String html = getData();
        // When the fetch fails, parsing is skipped and the failure is reported as an error.
        if (html != null) {
            parseHtml(html);
        } else {
            callback.onError();
        }
    }
}
