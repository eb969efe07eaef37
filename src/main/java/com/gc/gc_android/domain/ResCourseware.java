/*
 * Plain data holder for one courseware lesson. It links the lesson to its course and chapter and
 * carries the credit, time watched, total length, study status and video address. Unlike Province
 * and SysCode, it does not implement Serializable.
 */
package com.gc.gc_android.domain;

/**
 * 课程的课件(课节)
 */
public class ResCourseware {

	private String id;// 课件id
	private String courseId;// 课程id
	private String chapterId;// 章节id
	private String cwName;// 课件名称
	private String teacherName;// 讲师
	/**
	 * The numeric fields are boxed Longs: while unset they stay null, and auto-unboxing a null one
	 * throws NullPointerException.
	 */
	private Long creditnum;// 学分
	/**
	 * Same unit as cwPeriod, so the two can be compared directly; for example, 900 of 1800 seconds
	 * is half the lesson.
	 */
	private Long hours;// 已学时长(秒)
	private Long cwPeriod;// 总时长(秒)
	private String studyStatus;// 学习状态
	private String videoUrl;// 视频地址

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setCourseId(String courseId) {
		this.courseId = courseId;
	}

	public String getChapterId() {
		return chapterId;
	}

	public void setChapterId(String chapterId) {
		this.chapterId = chapterId;
	}

	public String getCwName() {
		return cwName;
	}

	public void setCwName(String cwName) {
		this.cwName = cwName;
	}

	public String getTeacherName() {
		return teacherName;
	}

	public void setTeacherName(String teacherName) {
		this.teacherName = teacherName;
	}

	public Long getCreditnum() {
		return creditnum;
	}

	public void setCreditnum(Long creditnum) {
		this.creditnum = creditnum;
	}

	public Long getHours() {
		return hours;
	}

	public void setHours(Long hours) {
		this.hours = hours;
	}

	public Long getCwPeriod() {
		return cwPeriod;
	}

	public void setCwPeriod(Long cwPeriod) {
		this.cwPeriod = cwPeriod;
	}

	public void setStudyStatus(String studyStatus) {
		this.studyStatus = studyStatus;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}
}
