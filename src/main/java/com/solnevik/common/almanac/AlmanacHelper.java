/*
 * Computes Chinese almanac data for a Calendar date: day stem-branch indices, 建除 and twelve-god
 * names, lunar mansions, hourly 吉凶, 冲煞 text and the compass directions of the 喜, 财 and 福 gods.
 * Text that is not derived by arithmetic comes from the "saa.db" database through DatabaseManager.
 * Each query method returns default values when the database is missing or closed, and closes its
 * cursor in finally. dayCycleIndices feeds both queryYiJi and getJianChuName, while
 * csInfoOfDateTime builds the "冲…煞…" strings whose special form translateSA turns into prose. The
 * synchronized methods share the class lock, which also guards saCache.
 */
package com.solnevik.common.almanac;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.solnevik.core.cache2.DatabaseManager;
import com.solnevik.core.date.CalendarBuilder;
import com.solnevik.core.date.DateUtils2;
import com.solnevik.core.date.lunar.SolarTerms;
import com.solnevik.core.date.lunar.terms.SolarTermTable;
import com.solnevik.core.util.CollectionUtils;
import com.solnevik.core.util.TaskExecutors;
import bolts.Task;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.WeakHashMap;

//黄历数据的获取辅助类
public class AlmanacHelper {

	public static String[] twelveGodNames = new String[] { "青龙", "明堂", "天刑",
			"朱雀", "金匮", "天德", "白虎", "玉堂", "天牢", "玄武", "司命", "勾陈" };

	public static final String[] star28Names = new String[] { 
		"轸水蚓宿星", "角木蛟宿星", "亢金龙宿星", "氐土貉宿星", "房日兔宿星", "心月狐宿星",
			"尾火虎宿星", "箕水豹宿星", "斗木獬宿星", "牛金牛宿星", "女土蝠宿星", "虚日鼠宿星",
			"危月燕宿星", "室火猪宿星", "璧水貐宿星", "奎木狼宿星", "娄金狗宿星", "胃土雉宿星",
			"昴日鸡宿星", "毕月乌宿星", "觜火猴宿星", "参水猿宿星", "井木犴宿星", "鬼金羊宿星",
			"柳土獐宿星", "星日马宿星", "张月鹿宿星", "翼火蛇宿星" };

	public static final String[] jianChuNames = new String[] { "建", "除", "满",
			"平", "定", "执", "破", "危", "成", "收", "开", "闭" };

	static final String[] stemTabooNames = new String[] { "甲不开仓财物耗散",
			"乙不栽植千株不长", "丙不修灶必见灾殃", "丁不剃头头必生疮", "戊不受田田主不祥",
			"己不破券二比并亡", "庚不经络织机虚张", "辛不合酱主人不尝", "壬不汲水更难提防",
			"癸不词讼理弱敌强" };

	static final String[] branchTabooNames = new String[] { "子不问卜自惹祸殃",
			"丑不冠带主不还乡", "寅不祭祀神鬼不尝", "卯不穿井水泉不香", "辰不哭泣必主重丧",
			"巳不远行财物伏藏", "午不苫盖屋主更张", "未不服药毒气入肠", "申不安床鬼祟入房",
			"酉不宴客醉坐颠狂", "戌不吃犬作怪上床", "亥不嫁娶不利新郎" };

	static final String[] luckNames = new String[] { "吉", "凶" };

	static final HashMap<String, String> wxMap = new WuXingMap();

	/**
	 * One entry per day cycle index 0-59; in jxOfDateTime a set bit (11 - hour) marks that period
	 * 吉.
	 */
	static final int[] jxBitmasks = new int[] { 3372, 843, 3282, 2868, 717,
			1203, 3372, 843, 3282, 2868, 733, 1187, 3372, 843, 3282, 2868, 709,
			1202, 3372, 843, 3282, 2868, 717, 1203, 3372, 842, 3282, 2868, 717,
			1203, 3372, 843, 3282, 2868, 717, 1203, 3372, 843, 3282, 2852, 717,
			1187, 3368, 843, 3282, 2868, 717, 1187, 3372, 843, 3282, 2868, 717,
			1203, 3372, 843, 3314, 2868, 717, 1203, };

	/**
	 * Index i is the i-th two-hour period starting at 23:00, the same index used for the Yi/Ji
	 * column suffixes and for jxOfDateTime.
	 */
	public static final String[] hourRanges = new String[] { "23:00-00:59",
			"01:00-02:59", "03:00-04:59", "05:00-06:59", "07:00-08:59",
			"09:00-10:59", "11:00-12:59", "13:00-14:59", "15:00-16:59",
			"17:00-18:59", "19:00-20:59", "21:00-22:59" };

	/**
	 * The compass-value methods below return indices into this array, and -1 when they have no
	 * match.
	 */
	static final String[] compassNames = new String[] { "正北", "东北", "正东",
			"东南", "正南", "西南", "正西", "西北" };

	static final String[] jiXiongNames = new String[] { "吉", "凶" };

	/**
	 * Day zero for dayCycleIndices; the interval from here drives both returned indices.
	 */
	private static Calendar epoch = new GregorianCalendar(1901, Calendar.JANUARY, 1);

	/**
	 * Maps the original taboo text to its prose; only non-empty results are stored, and the lock
	 * on translateSA guards it.
	 */
	private static WeakHashMap<String, String> saCache = new WeakHashMap<String, String>();

	/**
	 * 获取宜忌的基础数据，从数据库中查询
	 */
	public static String[] getSimpleSAInfo(Calendar date) {
		// 计算当天的干支
		String[] dz = dayCycleIndices(date);
		// dz holds {gz, jx} as strings and is bound directly as the two query parameters; when no
		// solar term position is found both are "-1".
		return queryYiJi(dz);
	}

	/**
	 * 用做传统宜忌的翻译
	 */
	synchronized static public String translateSA(String source) {
		// Null or empty input returns "" without touching the database.
		if (TextUtils.isEmpty(source)) {
			return "";
		}
		String out = "";
		//特殊处理逻辑
		if (source.trim().startsWith("冲")) {
			// indexOf runs on the untrimmed source, so leading spaces still work: for "冲X煞南" the
			// result names X and the direction 南.
			int index0 = source.indexOf("冲");//冲的下标
			int index1 = source.indexOf("煞");//煞的下标
			//存在下标
			if (index0 >= 0 && index1 >= 0) {
				// Only the single character after 冲 is taken, while everything after 煞 is kept as
				// the direction.
				String chongTxt = source.substring(index0 + 1, index0 + 2);//冲的内容
				String shenTxt = source.substring(index1 + 1);//煞的内容
				return String.format("本日对属%s的人不太有利。\n本日煞神方位在%s方，向%s方行事要小心",chongTxt,shenTxt,shenTxt);
			}
		}
		SQLiteDatabase db = DatabaseManager.get().getDatabase(
				"saa.db");
		if(db != null && db.isOpen()){
			// On a cache miss the explain table is queried; a missing row or empty prose leaves
			// out as "" and is not cached, so the same text is queried again next time.
			if(!saCache.containsKey(source)){
				Cursor c = null;
				try {
					c = db.rawQuery("select ifnull(prose,'-') from explain where ancient = ?",new String[] { source });
					if(c.moveToNext()){
						out = c.getString(0);
						if(!TextUtils.isEmpty(out)){
							saCache.put(source, out);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}finally{
					if(c!=null){
						c.close();
					}
				}
			} else {
				out = saCache.get(source);
			}
		}
		// Returns "" when the database is unavailable.
		return out;
	}

	/**
	 * 当日日期下的指定小时的吉神信息
	 */
	public static String compassCNOfDateAtHour(Calendar date, int hourIndex) {
		// % 10 keeps only the stem of the hour's stem-branch index, e.g. index 23 gives stem 3;
		// all three directions depend on that stem alone.
		int w = SolarTerms.getStemBranchHour(date, hourIndex) % 10; // 天干
		int cai = caiCompassValueOfStemIndex(w);
		int xi = xiCompassValueOfStemIndex(w);
		int fu = fuCompassValueOfStemIndex(w);
		return "喜神在" + getCompassName(xi) + " 财神在" + getCompassName(cai) + " 福神在"
				+ getCompassName(fu);
	}

	/**
	 * 查询指定日期的每时辰吉凶
	 */
	synchronized static public ArrayList<ContentValues> getAllTimeJX(
			Calendar date) {
		ArrayList<ContentValues> reValue = new ArrayList<ContentValues>();
		try {

			CalendarBuilder builder = CalendarBuilder.clone(date);
			Calendar solar = builder.toCalendar();
			SolarTerms st = builder.getStemsBranch();
			// Produces 12 items; any exception stops the loop and the items built so far are
			// returned.
			for (int i = 0; i <= 11; i++) {
				ContentValues item = new ContentValues();
				item.put("range", hourRanges[i]);
				// The time label passes i * 2 to the hour helper, while jx uses the period index i
				// itself.
				item.put("time", SolarTerms.getStemBranchHourAsString(solar, i * 2));
				item.put("jx", jxOfDateTime(st.getStemsBranchDay(), i));
				reValue.add(item);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return reValue;
	}

	/**
	 * 查询指定年月日的每时辰宜忌
	 */
	synchronized static public ArrayList<ContentValues> getAllTimeSABYDate(
			Calendar date) {
		ArrayList<ContentValues> reValue = new ArrayList<ContentValues>();
		SQLiteDatabase db = DatabaseManager.get().getDatabase(
				"saa.db");
		if(db != null && db.isOpen()){
			Cursor c = null;
			try {
				// Rows are keyed by the date text yyyy-MM-dd; only the first matching row is read,
				// and no row gives an empty list.
				String dtStr = DateUtils2.toDateString("yyyy-MM-dd", date);
	
				// 下标是以子时为0开始计算
				CalendarBuilder builder = CalendarBuilder.clone(date);
				Calendar baseLine = builder.toCalendar();
				SolarTerms st = builder.getStemsBranch();
				// 当前时辰的下标
				int index = builder.getLunarHour();
	
				c = db.rawQuery(
						"select * from DetailHuangLi where _Date = ?",
						new String[] { dtStr });
				if (c == null) {
					return reValue;
				}
				if (c.moveToNext()) {
					// 宜忌信息
					for (int i = 0; i <= 11; i++) {
						ContentValues item = new ContentValues();
						item.put("desc", compassCNOfDateAtHour(baseLine, i));
						// Each period has its own Yi0..Yi11 and Ji0..Ji11 columns, selected by the
						// suffix i.
						item.put("Yi", c.getString(c.getColumnIndex("Yi" + i)));
						item.put("Ji", c.getString(c.getColumnIndex("Ji" + i)));
						item.put("range", hourRanges[i]);
						item.put("time", SolarTerms.getStemBranchHourAsString(baseLine, i * 2));
						// isNow marks the one period equal to builder.getLunarHour().
						item.put("isNow", i == index);
						item.put("jx", jxOfDateTime(st.getStemsBranchDay(), i));
						// cs is a "冲…煞…" string in the form that translateSA explains.
						item.put("cs", csInfoOfDateTime(baseLine, st, i));
						reValue.add(item);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}finally{
				if(c != null){
					c.close();
				}
			}
		}
		return reValue;
	}

	/**
	 * 查询指定干支的宜忌信息
	 */
	static String[] queryYiJi(String[] dz) {
		String[] retValue = new String[] { "", "" };
		SQLiteDatabase db = DatabaseManager.get().getDatabase(
				"saa.db");
		if(db != null && db.isOpen()){
			Cursor c = null;
			
			try {
				// Binds dz[0] to gz and dz[1] to jx; a missing row leaves both entries "".
				c = db.rawQuery("SELECT yi,ji from YJData where gz=? and jx=?", dz);
				if(c.moveToNext()){
					retValue[0] = c.getString(0);
					retValue[1] = c.getString(1);
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}finally{
				if(c != null){
					c.close();
				}
			}
		}
		return retValue;
	}

	// 算天干地支，返回的格式是一个字符串数组，[xx,xx]前一个是干支的下标，后一个用于推算建除
	static String[] dayCycleIndices(Calendar date) {
		String[] str1 = new String[] { "-1", "-1" };
		// 计算当天的干支
		// 1.计算当前的时间和起始时间相差的天数
		// 2.计算当前的时间的上一个节气是几节气

		long intv = DateUtils2.getIntervalDays(epoch, date);

		// st is {n, k} from solarTermPosition, or null when the term table lookup failed.
		int[] st = solarTermPosition(date);

		if (st != null && st.length == 2) {
			int n = st[0];
			int i = st[1];

			// aa is n / 2 rounded up: n = 5 gives 3 and n = 6 gives 3.
			int aa = n % 2 == 0 ? n / 2 : n / 2 + 1;

			int j;
			// On a term day (i > 0) with even n, j is one larger than aa.
			if (i > 0 && n % 2 == 0)
				j = aa + 1;
			else {
				j = aa;
			}

			// The epoch itself is cycle index 15, so intv 1 gives 16, and the count wraps mod 60.
			str1[0] = (15L + intv) % 60 + "";
			// Math.abs keeps the result non-negative when intv + 5 - j is negative, e.g. a
			// remainder of -3 becomes 3.
			str1[1] = Math.abs((intv + 5 - j) % 12) + "";
		}

		return str1;
	}

	// 获取一个日期的是几节气，返回一个数组
	// 第一个是相加之后的下标，第二个为1表示当天正好是节气日，为0表示不是
	private static int[] solarTermPosition(Calendar date) {
		try {
			int i = date.get(Calendar.YEAR);
			int j = 0;
			int k = 1;
			// m is the zero-based day of the year, compared with the year's 24 offsets in
			// SolarTermTable.dayOffsets, stored 24 per year from 1900.
			int m = date.get(Calendar.DAY_OF_YEAR) - 1;
			// Stops at the first term falling on or after day m; k becomes 1 only on an exact
			// match.
			for (j = 0; j < 24; j++) {
				int q = SolarTermTable.dayOffsets[(i - 1900) * 24 + j];
				if (q > m) {
					k = 0;
					break;
				}
				if (q == m) {
					k = 1;
					break;
				}
			}
			// 当年的节气都已过去
			if (j == 24) {
				j = 0;
				k = 0;
			}
			// n is the table index of the found term minus 24, e.g. year 1901 with j = 3 gives 24
			// + 3 - 24 = 3.
			int n = (i - 1900) * 24 + j - 24;
			return new int[] { n, k };
		} catch (Exception e) {
		}

		// Reached when the table lookup throws, e.g. for a year before 1900; dayCycleIndices then
		// keeps its "-1" pair.
		return null;
	}

	public static Task<JSONObject> getHLDetailInfo(Calendar calendar,boolean isSolar){
		// Runs a WeatherCodes callable built from the date and the isSolar flag on
		// TaskExecutors.executor; callers get the JSONObject through the returned Task.
		return Task.call(new WeatherCodes(calendar,isSolar), TaskExecutors.executor);
	}

	// 超过4个字符时在第4个字符后插入换行
	static String insertLineBreak(String text) {
		// Only strings longer than 4 characters change: "ABCDEF" becomes "ABCD\nEF".
		if (!TextUtils.isEmpty(text) && text.length() > 4) {
			text = text.substring(0, 4) + "\n" + text.substring(4);
		}
		return text;
	}

	// 按分隔符拆分后重新拼接并插入换行，第一个参数是原字符串，第二个是分割的参数，第三个是要插入的符号
	static String wrapText(String origin, String splitStr, String inertStr) {
		if (!TextUtils.isEmpty(origin)) {
			// split treats splitStr as a regular expression.
			String[] arrStr = origin.split(splitStr);
			StringBuilder sbf = new StringBuilder();
			int flag = 0;
			for (int j = 0; j < arrStr.length; j++) {
				String itemValue = arrStr[j].trim();
				// Items longer than 2 trimmed characters cost 2, shorter ones cost 1, and output
				// stops once the cost reaches 4. With splitStr and inertStr both ",", "ab,cde,fgh"
				// gives "ab,\ncde": the short item costs 1, so the long one goes on a new line and
				// the loop ends.
				if (itemValue.length() > 2) {
					if (flag > 0 && flag < 2) {
						sbf.append("\n").append(arrStr[j]);
						break;
					}
					flag += 2;
				} else {
					flag += 1;
				}
				if (flag <= 4) {
					sbf.append(arrStr[j]);
				}
				// A running cost of exactly 2 ends the line with a newline instead of inertStr.
				if (flag == 2) {
					sbf.append("\n");
					continue;
				}
				if (flag >= 4)
					break;
				sbf.append(inertStr);
			}
			return sbf.toString();
		}
		return "";
	}

	// 十二神的方法
	public static String getZhiSen(int dayciclyIx, int ix) {
		int n = 0;
		// n depends on the day branch (index mod 12); branches six apart share a value.
		switch (dayciclyIx % 12) {
		case 0:
		case 6:
			n = 8;
			break;
		case 1:
		case 7:
			n = 10;
			break;
		case 2:
		case 8:
			n = 0;
			break;
		case 3:
		case 9:
			n = 2;
			break;
		case 4:
		case 10:
			n = 4;
			break;
		case 5:
		case 11:
			n = 6;
		}

		// Rotates the hour index back by n mod 12: day index 0 and hour 8 give n = 8, k = 0, "青龙".
		int k = ix % 12 - n;
		if (k < 0)
			k += 12;
		return twelveGodNames[k];
	}

	//直接返回某日的二十八星宿名称
	public static String get28Star(Calendar date) {

		// Fields 1, 2 and 5 are Calendar.YEAR, MONTH (zero-based) and DAY_OF_MONTH.
		int year = date.get(1);
		int month = date.get(2);
		int day = date.get(5);
		// Counts days from a fixed origin with a leap day every fourth year, less 13.
		int i = 365 * (year - 1) + (year - 1) / 4 - 13;
		// Adds the lengths of the months before the current one from SolarTerms.monthDays.
		for (int j = 0; j < month; j++) {
			i += SolarTerms.monthDays[j];
		}
		i += day;
		// month becomes 1-based here. The leap-day adjustment applies from March 1 onward.
		month++;
		if (DateUtils2.isLeapYear(year) && month >= 3) {
			i++;
		}
		// The offset 23 aligns the day count with star28Names before reducing mod 28.
		i += 23;
		i %= 28;
		return star28Names[i];
	}

	static String getJianChuName(String[] dz) {

		if (CollectionUtils.isEmptyArray(dz)) {
			return null;
		}
		// dz[1] is shifted back 2 modulo 12: "1" gives 11 ("闭") and "2" gives 0 ("建").
		int i = Integer.valueOf(dz[1]);
		if (i >= 2) {
			i -= 2;
		} else {
			i += 10;
		}
		return CollectionUtils.getSafeItemArray(jianChuNames, i);
	}

	public static String getWX(String nzhi) {
		if (TextUtils.isEmpty(nzhi)) {
			return null;
		}
		return wxMap.get(nzhi);
	}

	// 十干和十二支
	public static String getPZBJ(int ix, String gz) {
		// arrTwelveIndex holds ix % 10 and picks from the ten stem taboos, while arrStemIndex
		// holds ix % 12 for the twelve branch taboos; ix = 0 gives "甲不开仓财物耗散" + gz + "子不问卜自惹祸殃".
		int arrTwelveIndex = ix % 10;
		int arrStemIndex = ix % 12;
		return CollectionUtils.getSafeItemArray(stemTabooNames, arrTwelveIndex)
				+ gz
				+ CollectionUtils.getSafeItemArray(branchTabooNames,
						arrStemIndex);
	}

	// 按月份和日干支查询宜忌建议
	public static String[] getAdviceData(int month, String ganZi) {

		String[] arrStr = new String[] { "", "", "" };
		SQLiteDatabase db = DatabaseManager.get().getDatabase(
				"saa.db");
		if(db != null && db.isOpen()){
			// Moves the month back one within 1-12: 3 becomes 2, 1 becomes 12 and 0 becomes 11.
			month = (month + 10) % 12 + 1;
			Cursor c = null;
			try {
				// Returns the favonian, terrible and fetus columns in that order; a missing row
				// leaves all three "".
				c = db.rawQuery("SELECT [favonian] AS JSYQ,[terrible] AS XSYJ,fetus as TS FROM [advices] where [Code] = ? AND dayGz=?", new String[] {String.valueOf(month),ganZi});
				if(c.moveToNext()){
					arrStr[0] = c.getString(0);
					arrStr[1] = c.getString(1);
					arrStr[2] = c.getString(2);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}finally{
				if(c != null){
					c.close();
				}
			}
		}
		return arrStr;
	}

	private static int hourBranchIndex(Calendar date, SolarTerms st, int hour) {
		// 计算方法和获取指定小时的地支一致 -2 表示只需要返回日支即可，-1表示当前时辰
		int branchIndex = -1;
		if (hour == -2) {
			branchIndex = SolarTerms.getBranchDay(date);
		} else if (hour == -1) {
			// When st is null the stem-branch data is computed from date.
			branchIndex = (st == null ? SolarTerms.getStemsBranch(date) : st).getStemsBranchHour() % 12;
		} else {
			branchIndex = SolarTerms.getStemBranchHour(date, hour) % 12;
		}
		return branchIndex;

	}

	/**
	 * For 0-11 this equals (branchIndex + 6) % 12, e.g. 2 gives 8; any other value gives -1.
	 */
	private static int branchToOffset(int branchIndex) {
		int offset = -1;
		switch (branchIndex) {
		case 0:
			offset = 6;
			break;
		case 1:
			offset = 7;
			break;
		case 2:
			offset = 8;
			break;
		case 3:
			offset = 9;
			break;
		case 4:
			offset = 10;
			break;
		case 5:
			offset = 11;
			break;
		case 6:
			offset = 0;
			break;
		case 7:
			offset = 1;
			break;
		case 8:
			offset = 2;
			break;
		case 9:
			offset = 3;
			break;
		case 10:
			offset = 4;
			break;
		case 11:
			offset = 5;
			break;
		default:
			break;
		}
		return offset;
	}

	/**
	 * Groups branches by branchIndex % 4: 0 gives 4 (正南), 1 gives 2 (正东), 2 gives 0 (正北) and 3
	 * gives 6 (正西); other values give -1.
	 */
	private static int branchToCompassIndex(int branchIndex) {
		int index = -1;
		switch (branchIndex) {
		case 8:
		case 4:
		case 0:
			index = 4;
			break;
		case 11:
		case 7:
		case 3:
			index = 6;
			break;
		case 10:
		case 6:
		case 2:
			index = 0;
			break;
		case 9:
		case 5:
		case 1:
			index = 2;
			break;
		default:
			break;
		}
		return index;
	}

	static public String csInfoOfDateTime(Calendar date, SolarTerms st, int hour) {

		int index = hourBranchIndex(date, st == null ? SolarTerms.getStemsBranch(date) : st, hour);
		int offset = branchToOffset(index);
		int compassIndex = branchToCompassIndex(index);
		// 计算冲煞的信息
		String info = "";

		// An index of -1 throws and is swallowed, leaving ""; removing 正 leaves a single direction
		// character such as 南.
		try {
			info = "冲" + SolarTerms.zodiacNames[offset] + "煞"
					+ compassNames[compassIndex].replaceAll("正", "");
		} catch (Exception e) {
		}

		return info;
	}

	// 对应位为1时为吉，否则为凶
	static public String jxOfDateTime(int dayCycleIndex, int hour) {
		// Indexes outside 0-59 leave i at -1, which is passed on to getSafeItemArray.
		dayCycleIndex = (dayCycleIndex > -1 && dayCycleIndex < 60) ? dayCycleIndex : -1;
		int i = -1;

		if (dayCycleIndex > -1 && dayCycleIndex < 60) {
			int value = jxBitmasks[dayCycleIndex];
			// Hour 0 tests the highest of 12 bits: for day index 0 (3372) and hour 0, 3372 & 2048
			// is non-zero, so the result is "吉".
			int breachValue = 1 << (11 - hour);
			i = (value & breachValue) > 0 ? 0 : 1;
		}
		return CollectionUtils.getSafeItemArray(jiXiongNames, i);
	}

	public static int stemIndexOfSolar(Calendar date, boolean isToday) {
		// isToday uses the day stem; otherwise the stem of the current lunar hour of date.
		return isToday ? SolarTerms.getStemsDay(date) : (SolarTerms
				.getStemBranchHour(date, CalendarBuilder.from(date).getLunarHour()) % 10);
	}

	// 根据给定的日期，判断出当天的财神，喜神，福神是哪一个方位
	static public String compassCNOfDate(Calendar date, boolean isToday) {
		int w = stemIndexOfSolar(date, isToday);

		int cai = caiCompassValueOfStemIndex(w);
		int xi = xiCompassValueOfStemIndex(w);
		int fu = fuCompassValueOfStemIndex(w);
		return "喜神在" + getCompassName(xi) + " 财神在" + getCompassName(cai) + " 福神在"
				+ getCompassName(fu);
	}

	// 当日财神、喜神、福神的方位及当前时辰吉凶
	static public ContentValues cxlpInfoOfDate(Calendar date, boolean isToday) {
		int w = stemIndexOfSolar(date, isToday);
		int cai = caiCompassValueOfStemIndex(w);
		int xi = xiCompassValueOfStemIndex(w);
		int fu = fuCompassValueOfStemIndex(w);
		// jx uses the current lunar hour of date, whatever isToday is.
		String jx = jxOfDateTime(SolarTerms.getStemsBranchDay(date), CalendarBuilder
				.from(date).getLunarHour());
		ContentValues values = new ContentValues();
		// cs, xs and fs hold the compass names for the 财, 喜 and 福 directions.
		values.put("cs", getCompassName(cai));
		values.put("xs", getCompassName(xi));
		values.put("fs", getCompassName(fu));
		values.put("jx", jx);
		return values;
	}

	static public String getCompassName(int compassIndex) {
		// An index of -1 from the compass-value methods yields "".
		return CollectionUtils.getSafeItemArray(compassNames, compassIndex, "");
	}

	static public int xiCompassValueOfStemIndex(int w) {
		// Stems five apart share a direction; any value outside 0-9 gives -1.
		int xi = -1;
		switch (w) {
		case 0:
		case 5:
			xi = 1;
			break;
		case 1:
		case 6:
			xi = 7;
			break;
		case 2:
		case 7:
			xi = 5;
			break;
		case 3:
		case 8:
			xi = 4;
			break;
		case 4:
		case 9:
			xi = 3;
			break;
		default:
			break;
		}
		return xi;
	}

	static public int fuCompassValueOfStemIndex(int w) {
		// Stems 0-9 map to compass indices, in pairs for 0-3 and 6-7; any other value gives -1.
		int fu = -1;
		switch (w) {
		case 0:
		case 1:
			fu = 3;
			break;
		case 2:
		case 3:
			fu = 2;
			break;
		case 4:
			fu = 0;
			break;
		case 5:
			fu = 4;
			break;
		case 6:
		case 7:
			fu = 5;
			break;
		case 8:
			fu = 7;
			break;
		case 9:
			fu = 6;
			break;
		default:
			break;
		}
		return fu;
	}

	// 返回财神的方位值
	static public int caiCompassValueOfStemIndex(int w) {
		// Stems 2-9 map in pairs and 0 and 1 alone; any value outside 0-9 gives -1, shown as "" by
		// getCompassName.
		int cai = -1;
		switch (w) {
		case 0:
			cai = 1;
			break;
		case 1:
			cai = 5;
			break;
		case 2:
		case 3:
			cai = 6;
			break;
		case 4:
		case 5:
			cai = 0;
			break;
		case 6:
		case 7:
			cai = 2;
			break;
		case 8:
		case 9:
			cai = 4;
			break;
		default:
			break;
		}

		return cai;
	}
}
