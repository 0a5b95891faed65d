/*
 * Serializable judgement record whose field comments give each value's meaning, filled through
 * void setters on the implicit no-argument constructor. Identity is by id only: equals and
 * hashCode both ignore every other field, so two objects with the same id count as the same
 * judgement in sets and maps.
 */
package com.velrotro.sxststudent.entity.subject;

import java.io.Serializable;

public class TJudge implements Serializable{
	/**
	 * Fixed serial version; changing it breaks deserialization of forms written with the old
	 * value.
	 */
	private static final long serialVersionUID = 1L;
	private int id;
	private int juId;//评判id
	private int usId;//抄的人
	private int appealUsId;//上诉人id
	private String appealUsName;//上诉人名字
	private String usName;//用来显示
	private int hoId;//作业ID
	private int trId;//题号ID
	private String hoContent;//对学生作业说的话
	private int upId;//提问或上诉或申诉
	private int isAppealed;//是否被上诉  0没有被上诉   1被上诉
	private int isTeJudge;// 班级内老师是否批阅了  0 没有   1老师批阅了并且没上诉，2老师批阅了并接受申诉，3老师批阅了并且坚持自己的选择
	private int num;//正确或错误
	private String date;//日期
	private int upType;//上诉在什么区域 1表示老师个人空间 2表示要集中批阅 
	private int upTypeId;//当upType=1表示课程ID;当upType=2表示批阅id
	private String upContent;//当upType=1表示内容

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getJuId() {
		return juId;
	}
	public void setJuId(int juId) {
		this.juId = juId;
	}
	public int getUsId() {
		return usId;
	}
	public void setUsId(int usId) {
		this.usId = usId;
	}
	public int getHoId() {
		return hoId;
	}
	public void setHoId(int hoId) {
		this.hoId = hoId;
	}
	public int getTrId() {
		return trId;
	}
	public void setTrId(int trId) {
		this.trId = trId;
	}
	public int getUpId() {
		return upId;
	}
	public void setUpId(int upId) {
		this.upId = upId;
	}
	public int getIsTeJudge() {
		return isTeJudge;
	}
	public void setIsTeJudge(int isTeJudge) {
		this.isTeJudge = isTeJudge;
	}
	public int getIsAppealed() {
		return isAppealed;
	}
	public void setIsAppealed(int isAppealed) {
		this.isAppealed = isAppealed;
	}
	public int getNum() {
		return num;
	}
	public void setNum(int num) {
		this.num = num;
	}
	public String getUsName() {
		return usName;
	}
	public void setUsName(String usName) {
		this.usName = usName;
	}
	public int getAppealUsId() {
		return appealUsId;
	}
	public void setAppealUsId(int appealUsId) {
		this.appealUsId = appealUsId;
	}
	public String getAppealUsName() {
		return appealUsName;
	}
	public void setAppealUsName(String appealUsName) {
		this.appealUsName = appealUsName;
	}
	public String getHoContent() {
		return hoContent;
	}
	public void setHoContent(String hoContent) {
		this.hoContent = hoContent;
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public int getUpType() {
		return upType;
	}
	public void setUpType(int upType) {
		this.upType = upType;
	}
	public int getUpTypeId() {
		return upTypeId;
	}
	public void setUpTypeId(int upTypeId) {
		this.upTypeId = upTypeId;
	}
	
	public String getUpContent() {
		return upContent;
	}
	public void setUpContent(String upContent) {
		this.upContent = upContent;
	}

	@Override
	public boolean equals(Object o) {
		// Object.equals runs first and is true only for the same reference; the id check runs only
		// when that fails and o is a TJudge, and instanceof also makes a null o return false.
		boolean b = super.equals(o);
		if (!b && o instanceof TJudge) {
			b = isSame((TJudge) o);
		}
		return b;
	}

	/**
	 * Compares only id, so two judgements with different hoId, trId or num but equal id are equal.
	 */
	private boolean isSame(TJudge judge) {
		return this.getId() == judge.getId();
	}
	/**
	 * Returns id itself, which keeps it consistent with equals; changing id while the object sits
	 * in a hash-based set or map leaves it in the old bucket, where lookups no longer find it.
	 */
	@Override
	public int hashCode() {
		return id;
	}
	@Override
	public String toString() {
		// Prints every field, including both name strings and hoContent and upContent in full.
		return "TJudge [id=" + id + ", juId=" + juId + ", usId=" + usId + ", appealUsId=" + appealUsId
				+ ", appealUsName=" + appealUsName + ", usName=" + usName + ", hoId=" + hoId + ", trId=" + trId
				+ ", hoContent=" + hoContent + ", upId=" + upId + ", isAppealed=" + isAppealed + ", isTeJudge="
				+ isTeJudge + ", num=" + num + ", date=" + date + ", upType=" + upType + ", upTypeId=" + upTypeId
				+ ", upContent=" + upContent + "]";
	}

	
	
}
