/*
 * Carries one user's monthly attendance summary: integer totals for normal and exception days,
 * attendance days, work hours, lateness, early leave, missed clock-ins and clock-outs, absenteeism
 * and overtime, most paired with a list of string-keyed maps holding per-item detail. Every field
 * is public and also has a getter and setter, so direct access and the accessors read and write
 * the same storage. The detail lists start as empty ArrayLists and the ints start at 0, so a fresh
 * instance reads as zero counts and empty lists rather than nulls. Nothing here ties a count to
 * its list, so whoever fills the object must keep a total such as lateOnTimesCount consistent with
 * lateOns.
 */
package com.obvoto.careasy.attendance.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The fixed serialVersionUID keeps the stream format stable, but Java serialization succeeds only
 * if every map placed in these lists, and every key and value in it, is itself serializable.
 */
public class AppUserMonthCountDTO implements Serializable {
	// Fields

	private static final long serialVersionUID = 1L;
	// 正常多少天
	public int normalNum;
	// 异常多少天
	public int exceptionNum;
	// 出勤总数
	public int attDaysCount;
	// 出勤天数
	public List<Map<String, String>> attDays = new ArrayList<Map<String, String>>();
	// 工作总时长
	public int workHoursCount;
	// 工作时长
	public List<Map<String, String>> workHours = new ArrayList<Map<String, String>>();
	// 迟到次数
	public int lateOnTimesCount;
	// 迟到分钟数
	public int lateOnMinutesCount;
	// 迟到详情
	public List<Map<String, String>> lateOns = new ArrayList<Map<String, String>>();
	// 早退次数
	public int earlyRetreatOffTimesCount;
	// 早退分钟数
	public int earlyRetreatOffMinutesCount;
	// 早退详情
	public List<Map<String, String>> earlyRetreatOffs = new ArrayList<Map<String, String>>();
	// 上班漏打卡次数
	public int clockMissOnTimesCount;
	// 下班漏打卡次数
	public int clockMissOffTimesCount;
	// 下班漏打卡详情
	public List<Map<String, String>> clockMissOffs = new ArrayList<Map<String, String>>();
	// 旷工次数
	public int absenteeismTimesCount;
	// 旷工小时
	public int absenteeismHours;
	// 旷工详情
	public List<Map<String, String>> absenteeisms = new ArrayList<Map<String, String>>();
	// 加班小时数
	public int overHoursCount;
	// 加班详情
	public List<Map<String, String>> overHours = new ArrayList<Map<String, String>>();
	// 上班漏打卡详情
	public List<Map<String, String>> clockMissOns = new ArrayList<Map<String, String>>();





	/**
	 * Holds one detail entry as four strings, each null until its setter is called; being a static
	 * nested class, it can be created without an outer instance.
	 */
	public static class ExcpDetail implements Serializable {
		// Fields
		private String value;
		private String date;
		private String week;
		private String status;

		public String getValue() {
			return value;
		}

		public void setValue(String value) {
			this.value = value;
		}

		public String getDate() {
			return date;
		}

		public void setDate(String date) {
			this.date = date;
		}

		public String getWeek() {
			return week;
		}

		public void setWeek(String week) {
			this.week = week;
		}

		public String getStatus() {
			return status;
		}

		public void setStatus(String status) {
			this.status = status;
		}

	}

	/**
	 * normalNum and exceptionNum are independent ints; nothing checks that they add up to
	 * attDaysCount or that they are non-negative.
	 */
	public int getNormalNum() {
		return normalNum;
	}

	public void setNormalNum(int normalNum) {
		this.normalNum = normalNum;
	}

	public int getExceptionNum() {
		return exceptionNum;
	}

	public void setExceptionNum(int exceptionNum) {
		this.exceptionNum = exceptionNum;
	}

	public int getAttDaysCount() {
		return attDaysCount;
	}

	public void setAttDaysCount(int attDaysCount) {
		this.attDaysCount = attDaysCount;
	}

	/**
	 * Returns the list itself, not a copy, so a caller that adds maps through this getter changes
	 * the DTO's own contents.
	 */
	public List<Map<String, String>> getAttDays() {
		return attDays;
	}

	/**
	 * Stores the caller's reference as given, so later changes to that list show through here;
	 * passing null replaces the empty default, and the getter then returns null, which holds for
	 * every list setter in this class.
	 */
	public void setAttDays(List<Map<String, String>> attDays) {
		this.attDays = attDays;
	}

	/**
	 * workHoursCount is an int, so a fractional total such as 7.5 hours must be rounded or
	 * truncated before it is stored.
	 */
	public int getWorkHoursCount() {
		return workHoursCount;
	}

	public void setWorkHoursCount(int workHoursCount) {
		this.workHoursCount = workHoursCount;
	}

	public List<Map<String, String>> getWorkHours() {
		return workHours;
	}

	public void setWorkHours(List<Map<String, String>> workHours) {
		this.workHours = workHours;
	}

	public int getLateOnTimesCount() {
		return lateOnTimesCount;
	}

	public void setLateOnTimesCount(int lateOnTimesCount) {
		this.lateOnTimesCount = lateOnTimesCount;
	}

	public int getLateOnMinutesCount() {
		return lateOnMinutesCount;
	}

	public void setLateOnMinutesCount(int lateOnMinutesCount) {
		this.lateOnMinutesCount = lateOnMinutesCount;
	}

	public List<Map<String, String>> getLateOns() {
		return lateOns;
	}

	public void setLateOns(List<Map<String, String>> lateOns) {
		this.lateOns = lateOns;
	}

	public int getEarlyRetreatOffTimesCount() {
		return earlyRetreatOffTimesCount;
	}

	public void setEarlyRetreatOffTimesCount(int earlyRetreatOffTimesCount) {
		this.earlyRetreatOffTimesCount = earlyRetreatOffTimesCount;
	}

	public int getEarlyRetreatOffMinutesCount() {
		return earlyRetreatOffMinutesCount;
	}

	public void setEarlyRetreatOffMinutesCount(int earlyRetreatOffMinutesCount) {
		this.earlyRetreatOffMinutesCount = earlyRetreatOffMinutesCount;
	}

	public List<Map<String, String>> getEarlyRetreatOffs() {
		return earlyRetreatOffs;
	}

	public void setEarlyRetreatOffs(List<Map<String, String>> earlyRetreatOffs) {
		this.earlyRetreatOffs = earlyRetreatOffs;
	}

	public int getClockMissOffTimesCount() {
		return clockMissOffTimesCount;
	}

	public void setClockMissOffTimesCount(int clockMissOffTimesCount) {
		this.clockMissOffTimesCount = clockMissOffTimesCount;
	}

	public List<Map<String, String>> getClockMissOffs() {
		return clockMissOffs;
	}

	public void setClockMissOffs(List<Map<String, String>> clockMissOffs) {
		this.clockMissOffs = clockMissOffs;
	}

	public int getAbsenteeismTimesCount() {
		return absenteeismTimesCount;
	}

	public void setAbsenteeismTimesCount(int absenteeismTimesCount) {
		this.absenteeismTimesCount = absenteeismTimesCount;
	}

	/**
	 * absenteeismHours is likewise a whole-number int, unlike the string values kept in the detail
	 * maps.
	 */
	public int getAbsenteeismHours() {
		return absenteeismHours;
	}

	public void setAbsenteeismHours(int absenteeismHours) {
		this.absenteeismHours = absenteeismHours;
	}

	public List<Map<String, String>> getAbsenteeisms() {
		return absenteeisms;
	}

	public void setAbsenteeisms(List<Map<String, String>> absenteeisms) {
		this.absenteeisms = absenteeisms;
	}

	public int getOverHoursCount() {
		return overHoursCount;
	}

	public void setOverHoursCount(int overHoursCount) {
		this.overHoursCount = overHoursCount;
	}

	public List<Map<String, String>> getOverHours() {
		return overHours;
	}

	public void setOverHours(List<Map<String, String>> overHours) {
		this.overHours = overHours;
	}

	/**
	 * Pairs with clockMissOns, declared last among the fields, just as clockMissOffTimesCount
	 * pairs with clockMissOffs.
	 */
	public int getClockMissOnTimesCount() {
		return clockMissOnTimesCount;
	}

	public void setClockMissOnTimesCount(int clockMissOnTimesCount) {
		this.clockMissOnTimesCount = clockMissOnTimesCount;
	}

	public List<Map<String, String>> getClockMissOns() {
		return clockMissOns;
	}

	public void setClockMissOns(List<Map<String, String>> clockMissOns) {
		this.clockMissOns = clockMissOns;
	}
}
