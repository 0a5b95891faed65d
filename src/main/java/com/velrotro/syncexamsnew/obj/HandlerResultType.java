/*
 * Result codes for sync-exam handling: 1 is success, 2 is still downloading, and 3 to 12 each name
 * the step that failed. Unknown (-1) stands for any unrecognised code.
 */
package com.velrotro.syncexamsnew.obj;

/**
 * 
 * 信息处理结果状态码
 */
public enum HandlerResultType {
	Unknown(-1),// 未知
	SyncExamSuccess(1),// 启动课前预习成功
	SyncExamDownloading(2),// 课前预习正在下载
	SyncExamGetRedownFail(3),// 获取课前预习重下信息失败
	SyncExamRefuseUpdateFail(4),// 拒绝升级失败
	SyncExamDownloadMediaFail(5),// 课前预习下载媒体信息失败
	SyncExamDownloadDatabaseFail(6),// 课前预习下载数据库失败
	SyncExamContentUpdateFail(7),// 课前预习内容更新失败
	SyncExamGetTreeFail(8),// 课前预习获取目录树失败
	SyncExamGetAllHoIdFail(9),// 课前预习获取章节题目编号失败
	SyncExamOprateHomeWorkContentFail(10),// 课前预习更新章节题目内容失败
	SyncExamOprateDatabaseFileFail(11),// 课前预习操作数据库文件失败
	SyncExamOprateMediaFileFail(12);// 课前预习操作媒体文件失败

	private int code = 0;

	HandlerResultType(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}

	/**
	 * 转换为处理结果状态
	 * 
	 * @param code
	 * @return
	 */
	public static HandlerResultType toHandlerResultType(int code) {

		// Linear scan over all constants. Codes are distinct, so the first match is the only
		// match. Any code outside -1 and 1 to 12, such as 0 or 13, falls through to Unknown.
		for (HandlerResultType type : values()) {
			if (type.getCode() == code) {
				return type;
			}
		}
		return Unknown;
	}

}
