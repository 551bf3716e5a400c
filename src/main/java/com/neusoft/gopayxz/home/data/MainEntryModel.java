/*
 * Holds one home-menu entry as a serializable, cloneable bean: display text, an icon code, an
 * event type and its content, a sort order and a city id. Jackson fills it through the no-argument
 * constructor and setters, while the Context constructor builds an entry in code and stamps it
 * with the current city. getIconResId turns the icon code into a drawable resource for display,
 * and compare tells whether two entries show the same thing. The checked and headerId fields are
 * kept out of JSON but, not being transient, still travel with Java serialization.
 */
package com.neusoft.gopayxz.home.data;

import android.content.Context;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.neusoft.gopayxz.R;
import com.neusoft.gopayxz.base.utils.StrUtil;
import com.neusoft.gopayxz.city.utils.CityUtils;

import java.io.Serializable;

public class MainEntryModel implements Serializable,Cloneable {

	/**
	 * Fixed so that Java-serialized entries stay readable after the class changes, as long as this
	 * value is left alone.
	 */
	private static final long serialVersionUID = 1239367483949873457L;
	
	private String id;
	
	//显示名称
	private String title;
	
	//副标题
	private String subtitle;
	
	//图标（图标规则定义）
	private String icon;
	
	//应用编码
	private String domains;
	
	//事件参数
	private String eventContent;
	
	//事件类型
	private String eventType;
	
	//排序编号
	private int orders;
	
	//城市ID
	private Long cityId;
	
	@JsonIgnore
	private boolean checked = false;
	
	/**
	 * Also ignored by Jackson, so it is 0 until setHeaderId is called.
	 */
	@JsonIgnore
	private long headerId;
	
	/**
	 * Needed by Jackson to create instances before calling setters; every field stays null, 0 or
	 * false until set.
	 */
	public MainEntryModel(){
		
	}
	
	/**
	 * id is not set here and stays null; cityId comes from the city CityUtils reports for this
	 * Context at construction time.
	 */
	public MainEntryModel(Context context,String title,String subtitle,String icon,String domains,String eventContent,String eventType,int orders){
		this.title = title;
		this.subtitle = subtitle;
		this.icon = icon;
		this.domains = domains;
		this.eventContent = eventContent;
		this.eventType = eventType;
		this.orders = orders;
		this.cityId = Long.valueOf(CityUtils.getCityId(context));
	}
	
	/**
	 * Returns true only when title, icon and eventContent are all equal, checked in that order and
	 * stopping at the first mismatch. For example, the same title and icon with different
	 * eventContent gives false. Subtitle, domains, eventType, orders and cityId are ignored.
	 * Because equals is called on this entry's fields, a null title, icon or eventContent here
	 * throws, while nulls on the other side simply give false.
	 */
	public boolean compare(MainEntryModel another){
		boolean istrue = true;
		if(!this.title.equals(another.getTitle())){
			istrue = false;
		}
		else if(!this.icon.equals(another.getIcon())){
			istrue = false;
		}
		else if(!this.eventContent.equals(another.getEventContent())) {
			istrue = false;
		}
		return istrue;
	}
	
	/**
	 * Shallow copy through Object.clone; every field is immutable or primitive, so the copy can be
	 * changed without touching the original. The catch cannot trigger because the class implements
	 * Cloneable, so null is not returned in practice.
	 */
	@Override
	public Object clone() {  
		MainEntryModel o = null;  
	  try {  
	   o = (MainEntryModel) super.clone();  
	  } catch (CloneNotSupportedException e) {  
	   e.printStackTrace();  
	  }  
	  return o;  
	}   
	
	/**
	 * Starts from the default drawable and returns it at once when StrUtil.isEmpty reports the
	 * icon empty.
	 */
	public int getIconResId(){
		int iconId = R.drawable.ico_homemenu_default;
		if(StrUtil.isEmpty(icon)){
			return iconId;
		}
		// Codes are matched as exact strings, so "23" gives ico_homemenu_023, while "023", " 23"
		// or an unlisted code such as "10" fall through to the default.
		switch (icon) {
		case "0":
			iconId = R.drawable.ico_homemenu_more;
			break;
		case "1":
			iconId = R.drawable.ico_homemenu_001;
			break;
		case "2":
			iconId = R.drawable.ico_homemenu_002;
			break;
		case "3":
			iconId = R.drawable.ico_homemenu_003;
			break;
		case "4":
			iconId = R.drawable.ico_homemenu_004;
			break;
		case "5":
			iconId = R.drawable.ico_homemenu_005;
			break;
		case "6":
			iconId = R.drawable.ico_homemenu_006;
			break;
		case "7":
			iconId = R.drawable.ico_homemenu_007;
			break;
		case "8":
			iconId = R.drawable.ico_homemenu_008;
			break;
		case "9":
			iconId = R.drawable.ico_homemenu_009;
			break;
		case "20":
			iconId = R.drawable.ico_homemenu_020;
			break;
		case "21":
			iconId = R.drawable.ico_homemenu_021;
			break;
		case "22":
			iconId = R.drawable.ico_homemenu_022;
			break;
		case "23":
			iconId = R.drawable.ico_homemenu_023;
			break;
		case "24":
			iconId = R.drawable.ico_homemenu_024;
			break;
		case "25":
			iconId = R.drawable.ico_homemenu_025;
			break;
		case "30":
			iconId = R.drawable.ico_homemenu_030;
			break;
		case "31":
			iconId = R.drawable.ico_homemenu_031;
			break;
		case "32":
			iconId = R.drawable.ico_homemenu_032;
			break;
		case "33":
			iconId = R.drawable.ico_homemenu_033;
			break;
		case "34":
			iconId = R.drawable.ico_homemenu_034;
			break;
		case "35":
			iconId = R.drawable.ico_homemenu_035;
			break;
		case "36":
			iconId = R.drawable.ico_homemenu_036;
			break;
		case "40":
			iconId = R.drawable.ico_homemenu_040;
			break;
		case "41":
			iconId = R.drawable.ico_homemenu_041;
			break;
		case "42":
			iconId = R.drawable.ico_homemenu_042;
			break;
		case "43":
			iconId = R.drawable.ico_homemenu_043;
			break;
		case "50":
			iconId = R.drawable.ico_homemenu_050;
			break;
		case "51":
			iconId = R.drawable.ico_homemenu_051;
			break;
		case "52":
			iconId = R.drawable.ico_homemenu_052;
			break;
		case "53":
			iconId = R.drawable.ico_homemenu_053;
			break;
		case "54":
			iconId = R.drawable.ico_homemenu_054;
			break;
		case "60":
			iconId = R.drawable.ico_homemenu_060;
			break;
		case "61":
			iconId = R.drawable.ico_homemenu_061;
			break;
		case "70":
			iconId = R.drawable.ico_homemenu_070;
			break;
		case "71":
			iconId = R.drawable.ico_homemenu_071;
			break;
		case "80":
			iconId = R.drawable.ico_homemenu_080;
			break;
		case "90":
			iconId = R.drawable.ico_homemenu_090;
			break;
		case "91":
			iconId = R.drawable.ico_homemenu_091;
			break;
		case "92":
			iconId = R.drawable.ico_homemenu_092;
			break;
		case "93":
			iconId = R.drawable.ico_homemenu_093;
			break;
		case "94":
			iconId = R.drawable.ico_homemenu_094;
			break;
		case "95":
			iconId = R.drawable.ico_homemenu_095;
			break;
		case "100":
			iconId = R.drawable.ico_homemenu_100;
			break;
		case "110":
			iconId = R.drawable.ico_homemenu_110;
			break;
		case "111":
			iconId = R.drawable.ico_homemenu_111;
			break;
		case "112":
			iconId = R.drawable.ico_homemenu_112;
			break;
		case "113":
			iconId = R.drawable.ico_homemenu_113;
			break;
		case "114":
			iconId = R.drawable.ico_homemenu_114;
			break;
		case "115":
			iconId = R.drawable.ico_homemenu_115;
			break;
		case "116":
			iconId = R.drawable.ico_homemenu_116;
			break;
		case "117":
			iconId = R.drawable.ico_homemenu_117;
			break;
		case "118":
			iconId = R.drawable.ico_homemenu_118;
			break;
		case "119":
			iconId = R.drawable.ico_homemenu_119;
			break;
		// Codes 1000 to 1005 select the separate ico_homeentry drawables instead of the numbered
		// ico_homemenu set.
		case "1000":
			iconId = R.drawable.ico_homeentry_tzgg;
			break;
		case "1001":
			iconId = R.drawable.ico_homeentry_zcjd;
			break;
		case "1002":
			iconId = R.drawable.ico_homeentry_zckj;
			break;
		case "1003":
			iconId = R.drawable.ico_homeentry_bszn;
			break;
		case "1004":
			iconId = R.drawable.ico_homeentry_zcfg;
			break;
		case "1005":
			iconId = R.drawable.ico_homeentry_msrd;
			break;
			// Any unmatched code keeps the default drawable chosen above.
			default:
					break;
		}
		return iconId;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getDomains() {
		return domains;
	}

	public void setDomains(String domains) {
		this.domains = domains;
	}

	public String getEventContent() {
		return eventContent;
	}

	public void setEventContent(String eventContent) {
		this.eventContent = eventContent;
	}

	public String getEventType() {
		return eventType;
	}

	public void setEventType(String eventType) {
		this.eventType = eventType;
	}

	public int getOrders() {
		return orders;
	}

	public void setOrders(int orders) {
		this.orders = orders;
	}

	/**
	 * Null for entries built with the no-argument constructor when the parsed data gave no city.
	 */
	public Long getCityId() {
		return cityId;
	}

	public void setCityId(Long cityId) {
		this.cityId = cityId;
	}

	public long getHeaderId() {
		return headerId;
	}

	public void setHeaderId(long headerId) {
		this.headerId = headerId;
	}

	/**
	 * Never set from JSON, so it reflects only calls to setChecked on this instance or its clones.
	 */
	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
	
}
