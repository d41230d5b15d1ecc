package app.download2;

/**
 * The file-lock registry that one DownloadHelper hands out to the tasks it serves.
 */
public class BreakpointStore {
}
