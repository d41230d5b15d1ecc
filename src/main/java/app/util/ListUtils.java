package app.util;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import muu.downloader.pinterest.model.AcquireBean;

public class ListUtils {
    /**
     * Keeps the first bean of each download URL, in the given order.
     */
    public static List<AcquireBean> deduplicate(List<AcquireBean> beans) {
        List<AcquireBean> result = new ArrayList<>();
        Set<String> urls = new HashSet<>();
        for (AcquireBean bean : beans) {
            if (urls.add(bean.getDownloadUrl())) {
                result.add(bean);
            }
        }
        return result;
    }
}
