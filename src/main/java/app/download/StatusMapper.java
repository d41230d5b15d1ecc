/*
 * Maps okdownload task status values to integer codes 20 to 24; any status not listed falls
 * through to 20, the same code as PENDING.
 */
package app.download;

import com.liulishuo.okdownload.StatusUtil;

public class StatusMapper {
    public static int toStatusCode(StatusUtil.Status status) {
        switch (status) {
            case PENDING:
                return 20;
            case RUNNING:
                return 21;
            case COMPLETED:
                return 22;
            case IDLE:
                return 23;
            case UNKNOWN:
                return 24;
        }
        return 20;
    }
}
