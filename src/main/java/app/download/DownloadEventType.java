package app.download;

/**
 * Kinds of download event; progress callbacks without a dedicated stage post null instead.
 */
public enum DownloadEventType {
    PROGRESS_COMPLETE,//有进度更新时
    BLOCK_END_COMPLETE,//单个分块下载完成时
    TASK_END_COMPLETE;//整个下载任务完成时
}
