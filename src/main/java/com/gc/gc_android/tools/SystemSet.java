/*
 * Holds app-wide settings as public static fields: the request base URL, point-source type codes,
 * font sizes, label strings, colours, view id bases, course codes and year bounds, plus a few
 * static helpers. Most fields are public and non-final, so a change made by any caller is seen
 * everywhere in the process, but the derived font sizes are fixed once at class load.
 * initImageLoader must run before the image loader singleton is used. isFastClick keeps the one
 * piece of hidden state, the time of the last accepted click. getMaxYear and checkCodeNo work over
 * the six-digit codes listed in UNEDITCODENO and EDITCODENO, and HTMLStrForXsda turns an
 * HtmlParams into an escaped XHTML record page.
 */
package com.gc.gc_android.tools;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.gc.gc_android.domain.HtmlParams;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

/**
 * 系统设置
 */
public class SystemSet {
	/***********      URL        ********************/

	//请求URL--正式
	public static String URL = System.getProperty("gc.url", "http://203.0.113.10:28080/app-web");
	
	//积分换算
	public static final int Integral_GMKC = 0;//购买课程
	/**
	 * Together with Integral_GMKC these are the source types getIntegral switches on; they must
	 * stay final compile-time constants with distinct values, because switch case labels require
	 * that.
	 */
	public static final int Integral_PJKC = 1;//评价课程
	public static final int Integral_XXKC = 2;//学习课程
	public static final int Integral_KSTG = 3;//考试通过
	public static final int Integral_TCJY = 4;//体彩建议
	public static final int Integral_DL = 5;//登陆
	public static final int Integral_ZC = 6;//注册
	public static final int Integral_FX = 7;//分享
	
	
	/***********      分辨率     ***************************/

	public static int TITLEBAR_HEIGHT = 46; // titlebar 的高度 单位DIP
	/**
	 * Base size from which the FONT_SIZE_* fields below are derived; they are computed once when
	 * the class initialises, so assigning a new FONT_SIZE later leaves them at their old values.
	 */
	public static int FONT_SIZE = 20; // 字号标准值

	/**
	 * Each size is an offset from FONT_SIZE: with 20, SL is 20 - 2 = 18, and the offsets step by 2
	 * down to S at 12 and up to XXXXL at 28.
	 */
	public static int FONT_SIZE_SL = FONT_SIZE - 2; //静态变量
	public static int FONT_SIZE_L = FONT_SIZE - 4;  //静态变量
	public static int FONT_SIZE_M = FONT_SIZE - 6;  //静态变量
	public static int FONT_SIZE_S = FONT_SIZE - 8;  //静态变量
	public static int FONT_SIZE_XXL = FONT_SIZE + 4;  //静态变量
	public static int FONT_SIZE_XXXL = FONT_SIZE + 6;  //静态变量
	public static int FONT_SIZE_XXXXL = FONT_SIZE + 8;  //静态变量
	/**
	 * Not derived from FONT_SIZE, so changing the base size does not move this upper value.
	 */
	public static int FONT_SIZE_MAX = 46;

	/**
	 * Declared after the others but still set at class load, since static initialisers run top to
	 * bottom and this one only depends on FONT_SIZE above; with 20 it is 22.
	 */
	public static int FONT_SIZE_XL = FONT_SIZE + 2; //静态变量 字体

	/*****************  系统语言 **************************/
	public static String XUANKE_GONGXUKE = "公需课";  //公共必修课
	/**
	 * Every six-digit code in UNEDITCODENO and EDITCODENO begins with this four-digit value.
	 */
	public static String XUANKE_GONGXUKE_CODE = "0201";
	/**
	 * Arrays are mutable and shared, so writing an element changes it for every reader in the
	 * process.
	 */
	public static String XUANKE_GONGXUKE_LEIBIE[] = new String[] {"2011年-2014年","2015年"};

	public static String XUANKE_ZHUANYEKE = "专业课";
	public static String XUANKE_ZHUANYEKE_CODE = "0202";
	public static String XUANKE_ZHUANYEKE_LEIBIE[] = new String[] { "建筑","林业" };


	public static String QUXIAO = "取消";
	public static String DENGLU = "登陆";
	public static String ZHANGHAO = "账号:";
	public static String ZHANGHAO1 = "账号";
	public static String MIMA = "密码:";
	public static String MIMA1 = "密码";
	public static String WANGJIMIMA = "忘记密码？";
	public static String JIFEN = "积分";//个人中心  里面的积分项
	public static String ZHENSHIXINGMING = "真实姓名";
	public static String SHENFENZHENGHAO = "身份证号";
	public static String GONGZUODANWEI = "工作单位";
	public static String SUOSHUHANGYE = "所属行业";
	public static String SUOSHUDIQU = "所属地区";
	public static String BANGDINGSHOUJI = "绑定手机";
	public static String DIANZIYOUXIANG = "电子邮箱";
	public static String XINGBIE = "性别";
	public static String ZHICHENG = "职称";
	public static String JIAOYUCHENGDU = "教育程度";
	public static String LIANXIFANGSHI = "联系方式";
	public static String WODE = "我的";
	public static String ZAIXIANJIAOYU = "在线教育";
	public static String KECHENGLIEBIAO = "课程列表";
	public static String KECHENGXIANGQING = "课程详情";
	public static String QIERENZHIFU = "确认支付";
	
	public static String RENQI = "人气";
	public static String JIAGE = "价格";
	
	public static String GERENZILIAO = "个人资料";
	public static String XIUGAIMIMA = "修改密码";
	public static String JIFENCHAXUN = "积分查询";
	public static String ZHICHENGXIUGAI = "编辑职称";
	public static String DIQUXIUGAI = "编辑地区";
	public static String SHENGFEN = "省份:";
	public static String CHENGSHI = "城市:";
	public static String DIQU = "地区:";
	public static String XIANGQING = "详情";
	public static String SHIJIAN = "时间";
	public static String WEIFUKUAN = "未付款";
	public static String KECHENGSHOUCANG = "课程收藏";
	public static String WODEDINGDAN = "我的订单";
	public static String XUESHIDANGAN = "学时档案";
	public static String CHAXUN = "查询";
	public static String FAPIAOGUANLI = "发票管理";
	public static String JIFENSHANGCHENG = "积分商城";
	public static String KECHENGPINGJIA = "课程评价";
	public static String CHAKANPINGJIA = "查看评价";
	public static String WODEQIANBAO = "我的钱包";
	public static String WODEDIZHI = "我的地址";
	public static String XINJIANDIZHI = "新建地址";
	public static String XIUGAIDIZHI = "修改地址";

	public static String EXIT = "退出登录";
	public static String DIANJIDENGLU = "点击登录";

	public static String ZHONGYAOTONGZHI = "重要通知";
	/**
	 * The leading space in these three labels is part of the value, so any comparison or trim on
	 * them must account for it.
	 */
	public static String ZHENGCEFAGUI = " 政策法规";
	public static String HANGYEZIXUN = " 行业资讯";
	public static String ZHICHENGPINGSHEN = " 职称评审";
	public static String TOUXIANG = "头像";

	/**
	 * Index-aligned with GUNDONGWENZI_ID: entry i of one pairs with entry i of the other, so both
	 * arrays must keep the same length and order.
	 */
	public static String[] GUNDONGWENZI = { "滚动新闻-1", "滚动新闻-2", "滚动新闻-3", "滚动新闻-4"};
	public static String[] GUNDONGWENZI_ID = { "0", "1", "2", "3"};
	/*** 系统选项字符串 ***/
	// 更多
	public static String GENGDUO = "更多";

	public static String UNKONW = "?????";

	//大的筛选条件
	public static String ZHENGCEFAGUI_CODE = "1508";
	public static String HANGYEZIXUN_CODE = "150101";
	public static String ZHICHENGPINGSHEN_CODE = "1505";
	
	//跑马灯
	public static String PAOMADENGTUBIAO_CODE = "150105";

	//新闻列表
	public static String XINWENLIST = "新闻列表";
	public static String XINWENNEIRONG = "新闻内容";
	public static String LOADINGPAGE = "正在加载中，请稍候...";
	public static String TIANXIEPINGLUN = "填写评论";
	
	//视频加载
	public static String LOADINGVIEW = "视频加载中，请稍候...";

	//课程列表
	public static String KECHENGLIST = "课程列表";

	public static String MIMATISHI = "密码6-25个字符，以英文字母开头，区分大小写，不能包含中文字符。";

	//淡蓝色
	public static int[] DANLANSE = {66,153,191};
	/**
	 * Hex form of DANLANSE: 0x42, 0x99 and 0xbf are 66, 153 and 191, the same values as BLUE; keep
	 * the array and string forms in step if the colour changes.
	 */
	public static String DANLANSESTR = "#4299bf";
	
	
	public static String  KECHENGTITLE = "课程标题";
	public static String KECHENGJIESHAO = "课程介绍";
	public static String ZHUJIANGJIAOSHI = "主讲教师";//老师
	public static String LIANXI = "联系";
	public static String SHICHANG = "时长:";
	public static String  XUEXIDAO = "学到第";
	public static String XUESHI = "学时";
	public static String JIEKE = "节课";
	public static String BOFANG = "播放：";
	public static String CI = "次";
	public static String KECHENGLEIXING = "课程类型：";
	public static String NIANFENG = "2015年公需课";
	public static String JIANGKELAOSHI = "讲课老师";
	public static String FANHUI = "返回";
	public static String JIARUGOUWUCHE = "加入购物车";
	public static String SHOUCANG = "收藏";
	
	//灰色
	public static int[] GRAY = {190,190,190};
	
	//黑色
	public static int[] BLACK = {0,0,0};
	
	//白色
	public static int[] WHITE = {255,255,255};
	
	//红色
	public static int[] REDARR = {255,0,0};
	
	//蓝色
	public static int[] BLUE = {66,153,191};
	
	public static String APPGRAY = "#bebdbd";//App中的灰色
	/**
	 * Same colour as DANLANSESTR written in upper case; string comparisons between the two would
	 * fail even though they describe one colour.
	 */
	public static String BLUESTR = "#4299BF";
	public static String RED = "#ff0000";
	public static String BLACKSTR = "#000000";
	public static String WHITESTR = "#ffffff";
	public static String BGCOLOR = "#f4f4f8";
	//年颜色
	public static String nianNEI = "#565656";//黑色
	public static String nianNK = "#9E9E9E";//黑色框
	
	public static String nianWAI = "#E5E5E5";//灰色
	public static String nianWK = "#9A9A9A";//灰色框
	
	
	


	
	//我的 -- 全部课程，未学习，学习中，待考试，已通过
	public static String QUANBUKECHENG = "全部课程";
	public static String WEIXUEXI = "未学习";
	public static String XUEXIZHONG = "学习中";
	public static String DAIKAOSHI = "待考试";
	public static String YITONGGUO = "已通过";
	/**
	 * The two leading spaces are part of the value.
	 */
	public static String JINQIXUEXI = "  近期学习";
	
	
	public static String JXJXXSZSBBXX = "继续教育学时证书必备信息";
	public static String KECHENGSHOUCHANG = "课程收藏";
	public static String DINGDANXIANGQING = "订单详情";
	public static String ZHANGHUYUER = "账户余额";
	public static String CHONGZHI = "充值";
	public static String ZHIFUDINGDAN = "支付订单";
	public static String WODEYINHANGKA = "我的银行卡";
	public static String ZHIFUMIMA = "支付密码";
	public static String WUSHUJUXIALASHUAXINJIAZAI = "网络异常，无法加载近期学习！";
	
	
	/**
	 * 3 * 1000 evaluates to 3000; unlike USERPLAYINFORECORD it is an int, not a long.
	 */
	public static int SHIPINGJILUSHIJIAN = 3*1000;
	/**
	 * Bases spaced 10000 apart, with PLAYLAYOUTID at 110000 above the rest; an id built as a base
	 * plus an offset stays distinct from the next base only while the offset is below 10000.
	 */
	public static int PLAYLAYOUTID = 110000;
	public static int PLAYBUTTONID = 10000;
	public static int PLAYHIDDENTVID = 20000;
	public static int YEARTEXTVIEWID = 30000;
	public static int JIATEXTVIEWID = 40000;
	public static int JIANTEXTVIEWID = 50000;
	public static int KECHENGJIESHAOBUTID = 60000;
	
	/**
	 * The bounds 2011 to 2020 match the range getMaxYear can return, and CURYEAR equals its
	 * default of 2015.
	 */
	public static int MAXYEAR = 2020;
	public static int MINYEAR = 2011;
	public static int CURYEAR = 2015;
	
	/**
	 * Every code here and in EDITCODENO has its own branch in getMaxYear; pass either array to
	 * checkCodeNo to test membership.
	 */
	public static String UNEDITCODENO[] = new String[]{"020101","020102","020103","020104","020115","020116","020117","020118","020119","020120"};
	/**
	 * Disjoint from UNEDITCODENO: 020100 and 020105 to 020110 appear only here, so a code never
	 * tests true against both arrays.
	 */
	public static String EDITCODENO[] = new String[]{"020100","020105","020106","020107","020108","020109","020110"};
	
	public static String BIANJI = "编辑";
	public static String WANCHENG = "完成";
	public static String JIESUAN = "结算";
	public static String SHANCHU = "删除";
	
	/**
	 * A long, matching the type of System.currentTimeMillis(); 30 * 1000 gives 30000 milliseconds.
	 */
	public static long USERPLAYINFORECORD = 30*1000;//30秒
	/**
	 * Cast from double literals; 0.3 and 0.2 are not exact in binary, so compare them with a
	 * tolerance rather than ==.
	 */
	public static float Gallery_Shouye_Height = (float) 0.3;
	public static float Gallery_jixujiaoye_Height = (float) 0.2;
	
	/**
	 * Starts at 0 when the class loads; being public and non-final, any class can change it.
	 */
	public static int GOUWUCHENUMBER = 0;
	
	/**
	 * Builds one configuration and hands it to the ImageLoader singleton; call it before the first
	 * display or load request, because the singleton needs a configuration to work.
	 */
	public static void initImageLoader(Context context) { 
		// NORM_PRIORITY - 2 is 5 - 2 = 3, so loader threads run below normal priority. LIFO serves
		// the most recent request first. MD5 names give disk cache files fixed-length names.
		// Denying multiple sizes keeps one decoded size per image URI in memory.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)  
		 .threadPriority(Thread.NORM_PRIORITY - 2)
		 .denyCacheImageMultipleSizesInMemory()
		 .diskCacheFileNameGenerator(new Md5FileNameGenerator())
		 .tasksProcessingOrder(QueueProcessingType.LIFO)  
		 .writeDebugLogs() 
		 .build();
		// The configuration takes effect only through this call; building it alone changes
		// nothing.
		ImageLoader.getInstance().init(config);
		
	}
	
	//防止重复点击
	private static long lastClickTime;
	
	/**
	 * Treats a call within 2000 ms of the last accepted click as a repeat. Only accepted clicks
	 * move lastClickTime, so a burst of taps stays blocked until 2000 ms after the first one. For
	 * example, a click accepted at 10000 makes a call at 11500 return true, while a call at 12100
	 * returns false and becomes the new reference. synchronized makes the read and update of
	 * lastClickTime atomic across threads.
	 */
	public synchronized static boolean isFastClick() {
		long time = System.currentTimeMillis();   
		// Logs the gap since the last accepted click on every call, rejected ones included.
		Log.i("---------------timespace--------------",String.valueOf(time-lastClickTime));
		// lastClickTime starts at 0, so the first call sees a gap as large as the current epoch
		// time and returns false. A clock set backwards makes the gap negative, which also counts
		// as a repeat until the clock passes the stored time again.
		if ( time - lastClickTime < 2000) {   
			return true;   
		}   
		// Updated only on the accepted path; moving it above the check would restart the 2000 ms
		// window on every rejected tap.
		lastClickTime = time;   
		return false;   
	}

	/**
	 * Maps a six-digit code to a year through an explicit chain. Unlisted codes and null fall
	 * through to 2015, because each test calls equals on the literal. For example 020103 gives
	 * 2013 and 020117 gives 2017, while 020100 gives 2014 even though its neighbours 020101 to
	 * 020104 give 2011 to 2014.
	 */
	public static int getMaxYear(String codeNo) {
		// Default for any unmatched code; it equals CURYEAR's value but is written out, so
		// changing CURYEAR does not change it.
		int result = 2015;
		if("020100".equals(codeNo)){
			result = 2014;
		}else if("020101".equals(codeNo)){
			result = 2011;
		}else if("020102".equals(codeNo)){
			result = 2012;
		}else if("020103".equals(codeNo)){
			result = 2013;
		}else if("020104".equals(codeNo)){
			result =  2014;
		}else if("020105".equals(codeNo)){
			result =  2015;
		}else if("020106".equals(codeNo)){
			result =  2016;
		}else if("020107".equals(codeNo)){
			result =  2017;
		}else if("020108".equals(codeNo)){
			result =  2018;
		}else if("020109".equals(codeNo)){
			result =  2019;
		}else if("020110".equals(codeNo)){
			result =  2020;
		}
		else if("020115".equals(codeNo)){
			result = 2015;
		}else if("020116".equals(codeNo)){
			result = 2016;
		}else if("020117".equals(codeNo)){
			result = 2017;
		}else if("020118".equals(codeNo)){
			result = 2018;
		}else if("020119".equals(codeNo)){
			result = 2019;
		}else if("020120".equals(codeNo)){
			result = 2020;
		}
		return result;
	}
	
	/**
	 * 检测 code 是否在 codeNos 中
	 * @param code
	 * @param codeNos
	 * @return
	 */
	public static boolean checkCodeNo(String code,String[]codeNos){
		// Linear scan that stops at the first match; an empty array gives false.
		boolean result = false;
		for (String cn : codeNos) {
			// cn is the receiver, so a null code simply never matches. codeNos itself and each of
			// its elements must be non-null, or the loop or equals throws NullPointerException.
			if(cn.equals(code)){
				result = true;
				break;
			}
		}
		return result;
	}
	
	/**
	 * Splits a millisecond count into hours, minutes and seconds, taking each field modulo the
	 * next larger unit; 3,725,000 ms gives 1 h, 2 min and 5 s, printed "1:2:5". Hours wrap at a
	 * day, so 90,000,000 ms (25 h) prints "1:0:0". Fields are not zero-padded, leftover
	 * milliseconds are dropped, and a negative input yields negative fields, since Java's % keeps
	 * the sign of the dividend.
	 */
	public static String formatDuring(long mss) {
	    // 1000*60*60*24 is 86,400,000, which fits in an int, so the constant products do not
	    // overflow before they are widened against the long mss.
	    long hours = (mss % (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
	    long minutes = (mss % (1000 * 60 * 60)) / (1000 * 60);
	    long seconds = (mss % (1000 * 60)) / 1000;
	    return hours  + ":" + minutes + ":" + seconds;
	}
	
	
	public static String ZHENGSHUBIANHAO = "证书编号";
	public static String ZHENGSHUBIAOTI = "证书标题";
	public static String ZHENGSHUBIAOTI_T = "安徽省专业技术人员继续教育合格证书";
	public static String XINGMING = "姓名";
	public static String SHENFENZHENG = "身份证";
	public static String DANWEI = "单位";
	public static String ZONGXUESHI = "总学时";
	public static String XUEXIXINGSHI = "学习形式";
	public static String ZHENGSHUNIANFEN = "证书年份";
	public static String XUEXIRIQI = "学习日期";
	public static String FAZHENGRIQI = "发证日期";
	public static String PEISONGFANGSHI = "配送方式";
	public static String SHOUJIANDIZHI = "收件地址";
	
	public static String XUESHISHENQINGTISHI = "请确认上述信息正确后提交申请";
	public static String KAISHIRIQI = "开始日期:";
	public static String JIESHURIQI = "结束日期:";
	public static String ZHENGSHUCHAXUN = "证书查询";
	public static String ZHENGSHUSHENLING = "证书申领";
	
	/**
	 * Every HtmlParams value passes through here before it is spliced into markup. String.valueOf
	 * turns null into the text "null" and any object into its toString. htmlEncode then escapes
	 * characters such as < > & and quotes, so a value cannot change the page structure.
	 */
	private static String htmlText(Object value){
		return TextUtils.htmlEncode(String.valueOf(value));
	}
	
	/**
	 * Assembles the whole page in one buffer: a fixed stylesheet, a heading, rows whose cells take
	 * HtmlParams values through htmlText, and a seal area. The appended pieces carry no line
	 * breaks, so the output is one long line. Several CSS comments are opened in one append and
	 * closed in a later one, so the order of the appends must stay as it is.
	 */
	public static String HTMLStrForXsda(HtmlParams htmlParams){
		StringBuffer html = new StringBuffer();
		html.append("<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Transitional//EN\" \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd\">");
		html.append("<html xmlns=\"http://www.w3.org/1999/xhtml\">");
		html.append("<head>");
		html.append("    <meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" />");
		html.append("    <title>学时证明</title>");
		html.append("    <style type=\"text/css\">");
		html.append("	/* =============================================================================");
		html.append("	   Styles");
		html.append("	   ========================================================================== */");
		html.append("");
		html.append("	.clr:after {");
		html.append("		content: \".\";");
		html.append("		visibility: hidden;");
		html.append("		display: block;");
		html.append("		height: 0;");
		html.append("		clear: both;");
		html.append("	}");
		html.append("	.clr {");
		html.append("		zoom: 1;");
		html.append("	}");
		html.append("	/* =============================================================================");
		html.append("	   Tables");
		html.append("	   ========================================================================== */");
		html.append("	table {");
		html.append("		border-collapse: collapse;");
		html.append("		border-spacing: 0;");
		html.append("	}");
		html.append("	td {");
		html.append("		vertical-align:central;");
		html.append("	}");
		html.append("	*{margin:0; padding:0;}");
		html.append("	*{outline:none;}");
		html.append("	body{font-family:\"Microsoft YaHei\",Arial,\"宋体\"; font-size:12px; color:#000;}");
		html.append("	img{border:none;}");
		html.append("	a{ text-decoration:none; /*color:#4184bf;*/}");
		html.append("	li{list-style:none;}");
		html.append("	.fl{float:left;}");
		html.append("	.fr{float:right;}");
		html.append("	input,button,select{font-family:\"Microsoft YaHei\",Arial,\"宋体\"; border:none; cursor:pointer;}");
		html.append("	body{behavior:url(\"csshover.htc\");}");
		html.append("	/*===================================================公共定义部分================================================================*/");
		html.append("	/*==================================");
		html.append("	table_01");
		html.append("	=======================================*/");
		html.append("	.inside{width:750px; margin:0 auto; background:url(file:///android_asset/images/shuiyin.png) repeat 0 0 #f0f0f0; border:2px solid #000; }");
		html.append("	.title{background:url(file:///android_asset/images/logo.png) no-repeat 0 0; height:120px; width:100%; line-height:135px; text-align:center; font-size:24px;}");
		html.append("	.name li{height:40px; text-align:center; line-height:40px; border-top:1px solid #000; border-right:1px solid #000; float:left;}");
		html.append("	.name .th{width:120px; font-size:14px; font-weight:bold;}");
		html.append("	.name .td{width:238px;}");
		html.append("	.name .last{width:269px; border-right:none;}");
		html.append("	.unit li{border-bottom:1px solid #000;}");
		html.append("	.unit .last{width:629px;}");
		html.append("	.recieve .th{width:750px; border-right:none; margin-top:2px; display:inline;}");
		html.append("	.main .td1{width:117px;}");
		html.append("	.main li.td2{width:120px;}");
		html.append("	.main .td3{width:148px;}");
		html.append("	.detail .th1{width:359px;}");
		html.append("	.detail .last{width:269px; }");
		html.append("	.zhang li{height:185px; width:359px; position:relative;}");
		html.append("	.zhang p{font-weight:bold;}");
		html.append("	.zhang li .center{text-align:center; margin-top:60px;}");
		html.append("	.zhang li .right{text-align:right; padding-right:30px;}");
		html.append("	.zhang .last{width:390px;}");
		html.append("	.zhang img{ position:absolute;  }");
		html.append("	.zhang .anhui{width:210px; height:145px;top:15px;left:70px;}");
		html.append("	.zhang .huaibei{width:170px; height:170px; top:10px; left:100px;}");
		html.append("	/*=============================================");
		html.append("	table_02");
		html.append("	================================================================*/");
		html.append("	.out1{width:728px; border:4px solid #3e3f3f; margin:0 auto;}");
		html.append("	.out2{width:724px; border:2px solid #f0f0f0;}");
		html.append("	.table{width:720px; margin:0 auto; background:url(file:///android_asset/images/shuiyin.png) repeat 0 0 #f0f0f0; border:2px solid #000;}");
		html.append("	.headline{background:url(file:///android_asset/images/logo.png) no-repeat 0 0; width:720px; height:135px; line-height:100px; text-align:center; font-size:24px; }");
		html.append("	.headline p{line-height:35px; text-align:right; padding-right:20px; font-size:18px;}");
		html.append("	.Sname li{height:40px; line-height:40px; text-align:center; font-size:14px; border-top:1px solid #000; border-right:1px solid #000; float:left;}");
		html.append("	.Sname .th{font-weight:bold; width:100px;}");
		html.append("	.Sname .td{width:264px;}");
		html.append("	.Sname .last{border-right:none; width:253px;}");
		html.append("	/*.total span{width:50px; display:block;}*/");
		html.append("	.total li{border-bottom:1px solid #000;}");
		html.append("	.total .last{width:619px;}");
		html.append("	.class li{margin-top:2px;}");
		html.append("	.class .subject{width:365px;}");
		html.append("	.class .period{width:152px;}");
		html.append("	.class .last{width:100px;}");
		html.append("	/*.pub li{text-align:center; font-size:14px; border-top:1px solid #000; border-right:1px solid #000; float:left; max-height:150px; overflow:hidden;}");
		html.append("	.pub .th{font-weight:bold; width:100px;}");
		html.append("	*/");
		html.append("	.pub{width:720px;/* border:1px solid #000;*/ border-collapse:collapse;}");
		html.append("	tr{text-align:center; font-size:14px;  }");
		html.append("	td{border-top:1px solid #000; border-right:1px solid #000;}");
		html.append("	.pubCourse{width:20px; font-weight:bold; padding:0 40px; line-height:20px;}");
		html.append("	table .course{width:345px;padding:20px 10px;}");
		html.append("	.xueshi{width:152px;}");
		html.append("	.qual{width:100px; border-right:none;}");
		html.append("	/*.pub{width:720px;}");
		html.append("	.pub div{float:left; text-align:center; font-size:14px; border-top:1px solid #000; border-right:1px solid #000; }");
		html.append("	.pubCourse{width:100px;}");
		html.append("	.course{width:365px;}");
		html.append("	.xueshi{width:152px;}");
		html.append("	.qual{width:100px;}*/");
		html.append("	.spe li{height:100px; line-height:100px;}");
		html.append("	.spe .th{height:70px; line-height:16px; padding:15px 40px; width:20px;}");
		html.append("	.spe .subject{line-height:20px; padding-top:15px; height:85px;}");
		html.append("	.Sname .kong{border-bottom:1px solid #000;}");
		html.append("	.Sname .xuefen{width:619px; border-bottom:1px solid #000;}");
		html.append("	.Sname .xuefen span{font-weight:bold;}");
		html.append("	.part li{ margin-top:2px;}");
		html.append("	.seal li{height:175px; line-height:30px; width:700px; border-right:none; text-align:left; padding-left:20px; position:relative;}");
		html.append("	.seal span{line-height:40px; font-weight:bold; padding-left:30px;}");
		html.append("	.seal p{line-height:20px; text-align:right; padding-right:20px; font-size:12px;}");
		html.append("	.seal .time{font-size:14px; line-height:30px;font-weight:bold;margin-top:30px;}");
		html.append("	.seal .img1{position:absolute; left:120px; top:15px; width:160px; height:160px;}");
		html.append("	.seal .img2{position:absolute; left:400px; top:15px; width:225px; height:150px;}");
		html.append("    </style>");
		html.append("</head>");
		html.append("<body>");
		html.append("	<div class=\"out1 clr\">");
		html.append("    	<div class=\"out2 clr\">");
		html.append("        	<div class=\"table clr\">");
		html.append("            	<div class=\"headline\">");
		html.append("                   专业技术人员继续教育登记表");
		html.append("                </div>");
		html.append("                <div>");
		html.append("                   <ul class=\"Sname total\">");
		html.append("                    	<li class=\"th\">证书编号</li>");
		// Only getter results go through htmlText; the fixed labels around them are literal
		// markup.
		html.append("                        <li class=\"last\">"+htmlText(htmlParams.getCode())+"</li>");
		html.append("                   </ul>");
		html.append("                	<ul class=\"Sname\">");
		html.append("                    	<li class=\"th\">学员姓名</li>");
		html.append("                        <li class=\"td\">"+htmlText(htmlParams.getName())+"</li>");
		html.append("                        <li class=\"th\">身份证号</li>");
		html.append("                        <li class=\"td last\">"+htmlText(htmlParams.getId())+"</li>");
		html.append("                    </ul>");
		html.append("                    <ul class=\"Sname\">");
		html.append("                    	<li class=\"th\">学习形式</li>");
		// The study form is fixed text here, not taken from htmlParams.
		html.append("                        <li class=\"td\">网络教育</li>");
		html.append("                        <li class=\"th\">学习年度</li>");
		html.append("                        <li class=\"td last\">"+htmlText(htmlParams.getXssj())+"</li>");
		html.append("                    </ul>");

		html.append("                    <ul class=\"Sname total\">");
		html.append("                    	<li class=\"th\">年度总学时</li>");
		html.append("                        <li class=\"last\">完成 <span>"+htmlText(htmlParams.getZxs())+"</span> 学时（分）</li>");
		html.append("                    </ul>");
		html.append("                    <ul class=\"Sname class\">");
		html.append("                    	<li class=\"th\">类别</li>");
		html.append("                        <li class=\"th subject\">科目</li>");
		html.append("                        <li class=\"th period\">学时（分）</li>");
		html.append("                        <li class=\"th last\">考核结果</li>");
		html.append("                    </ul>");
		html.append("                    <table class=\"pub fl\">");
		html.append("                        <tr>");
		html.append("                            <td class=\"pubCourse\">公需课</td>");
		html.append("                            <td class=\"course\" >"+htmlText(htmlParams.getGongxuke())+"</td>");
		html.append("                            <td class=\"xueshi\">"+htmlText(htmlParams.getGxkxs())+"</td>");
		html.append("                            <td class=\"qual\">"+htmlText(htmlParams.getGxkkh())+"</td>");
		html.append("                        </tr>");
		html.append("                    </table>");
		html.append("                    <table class=\"pub fl\">");
		html.append("                        <tr>");
		html.append("                            <td class=\"pubCourse\">专业课</td>");
		html.append("                            <td class=\"course\" >"+htmlText(htmlParams.getZhuanyeke())+"</td>");
		html.append("                            <td class=\"xueshi\">"+htmlText(htmlParams.getZykxs())+"</td>");
		html.append("                            <td class=\"qual\">"+htmlText(htmlParams.getZykkh())+"</td>");
		html.append("                        </tr>");
		html.append("                    </table>");
		html.append("                    <ul class=\"Sname part\">");
		html.append("                    	<li class=\"th\">主管部门</li>");
		html.append("                        <li class=\"td\">安徽省人力资源和社会保障厅</li>");
		html.append("                        <li class=\"th\">主办单位</li>");
		html.append("                        <li class=\"td last\">示例培训中心</li>");
		html.append("                    </ul>");
		html.append("                    <ul class=\"Sname seal\">");
		html.append("                    	<li class=\"\">");
		html.append("                        签证单位意见（盖章）：<br />");
		html.append("                        <span>该学员已修完教学计划规定的全部课程，经考核合格，准予结业。</span><br />");
		html.append("                        <p>安徽省专业技术人员继续教育基地</p>");
		html.append("                        <p>示例培训中心</p>");
		html.append("                        <p class=\"time\">"+htmlText(htmlParams.getFzsj())+"</p>");
		// Both seal images come from the assets folder and are placed absolutely by the img1 and
		// img2 rules, relative to the .seal li, which has position:relative.
		html.append("                        <img src=\"file:///android_asset/images/exam.png\" class=\"img1\"/>");
		html.append("                        <img src=\"file:///android_asset/images/e.png\" class=\"img2\" />");
		html.append("                        </li>");
		html.append("                    </ul>");
		html.append("                </div>");
		html.append("            </div>");
		html.append("        </div>");
		html.append("    </div>	");
		html.append("</body>");
		html.append("</html>");
		// Built fresh on each call; nothing is cached between calls.
		return html.toString();
	}
	//积分换算
	/**
	 * 
	 * @param type 积分来源
	 * @param num 课程分钟数或者考试分数
	 * @return
	 */
	public static String getIntegral(int type ,int num){
		// Unknown type values leave this at "0", since the switch has no default.
		String intergral = "0";
		switch(type){
		case Integral_GMKC://购买课程
			// Integral_GMKC_Unit is 1, so buying gives num points. The unit is read at call time
			// from a static set during class load, so its declaration at the end of the class does
			// not matter. A unit of 0 would make this division throw ArithmeticException, and a
			// larger unit truncates: 95 with a unit of 10 gives 9.
			intergral = String.valueOf(num/Integral_GMKC_Unit);
			break;
		case Integral_PJKC://评价课程
			intergral = String.valueOf(1);
			break;
		case Integral_XXKC://学习课程
			// Study points equal num one to one, so 45 minutes gives "45".
			intergral = String.valueOf(num);
			break;
		case Integral_KSTG://考试通过
			// One point per full 10 marks above 60, truncated toward zero: 85 gives 25 / 10 = 2,
			// 69 gives 0, 55 gives -5 / 10 = 0, and 40 gives -2.
			intergral = String.valueOf((num - 60)/10);
			break;
		case Integral_TCJY://体彩建议
			intergral = String.valueOf(1);
			break;
		case Integral_DL:
			// These fixed awards ignore num: Integral_DL gives 1, Integral_ZC gives 10 and
			// Integral_FX gives 5, alongside the 1 for Integral_PJKC and Integral_TCJY.
			intergral = String.valueOf(1);
			break;
		case Integral_ZC:
			intergral = String.valueOf(10);
			break;
		case Integral_FX:
			intergral = String.valueOf(5);
			break;
			
		}
		
		
		// Returned as a decimal string, so callers that need a number must parse it.
		return intergral;
	}
	
	//升级检测
	public static boolean autoUpdate = true;
	
	//下载
	public static int downloadThreadNum = 2;
	
	//购买课程获得积分时的单位
	private static int Integral_GMKC_Unit = 1 ;
}
