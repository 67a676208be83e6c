/*
 * Holds one game character's profile (server, account, character, guild, profession, currency and
 * friend data) as an object that is filled through the nested Builder and then read through
 * getters. A caller chains Builder setters, which store raw values, then calls build(); the
 * private constructor copies every Builder field and normalises the five time fields from
 * milliseconds to seconds on the way. After construction only platformUId and roleType can change,
 * through their setters. getDataMap and getRoleNameURLEncode turn a subset of the fields into
 * string form for outside use.
 */
package com.orange.core.bean;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Instances come only from Builder.build(), since the constructor is private; roleType is the one
 * field the Builder does not carry.
 */
public class RoleInfo {

	// 角色拥有好友的基本信息
	private List<RoleFriend> roleFriendList;

	private String serverId;

	private String serverName;

	// 服务器创建时间秒
	private long serverCTime;

	// 渠道平台uid
	private String platformUId;

	// 角色id
	private String roleId;

	// 角色名
	private String roleName;

	// 角色等级
	private int roleLevel;

	// VIP等级
	private int vipLevel;

	// 角色经验
	private long roleExp;

	// 角色创建时间秒
	private long roleCTime;

	// 登入时间秒
	private long loginTime;

	// 退出时间秒
	private long logoutTime;

	// 地图或副本
	private String zoneId;

	private String zoneName;
	// 在线时长秒
	private long onlineTime;

	// 工会id
	private String guildId;

	// 工会名称
	private String guildName;

	// 工会等级
	private int guildLevel;

	// 战斗力
	private long battleStrength;

	// 角色性别0未知 1男 2女
	private int roleGender;

	// 职业职位id
	private String professionId;

	// 职业名称
	private String professionName;

	// 职业称号id
	private String professionRoleId;

	// 职业称号名称
	private String professionRoleName;

	// 工会称号id
	private String guildRoleId;

	// 工会称号名称
	private String guildRoleName;

	// 用户角色货币余额
	private long roleBalance;

	// 货币id
	private int balanceId;

	// 货币名词
	private String roleBalanceName;
	// 服务器type
	private RoleType roleType;

	/**
	 * Runs once per build() call and copies the Builder field by field, so later Builder changes
	 * do not affect an already built instance, except through the shared friend list.
	 */
	private RoleInfo(
			Builder builder) {
		serverId = builder.serverId;
		serverName = builder.serverName;
		// 13位视为毫秒时间戳，换算为秒
		if (Long.toString(builder.serverCTime).length() == 13) {
			serverCTime = builder.serverCTime / 1000;
		} else {
			serverCTime = builder.serverCTime;
		}
		platformUId = builder.platformUId;
		roleId = builder.roleId;
		roleName = builder.roleName;
		roleLevel = builder.roleLevel;
		vipLevel = builder.vipLevel;
		roleExp = builder.roleExp;
		// Same 13-character millisecond-to-second rule as serverCTime, applied independently to
		// each time field.
		if (Long.toString(builder.roleCTime).length() == 13) {
			roleCTime = builder.roleCTime / 1000;
		} else {
			roleCTime = builder.roleCTime;
		}
		if (Long.toString(builder.loginTime).length() == 13) {
			loginTime = builder.loginTime / 1000;
		} else {
			loginTime = builder.loginTime;
		}

		if (Long.toString(builder.logoutTime).length() == 13) {
			logoutTime = builder.logoutTime / 1000;
		} else {
			logoutTime = builder.logoutTime;
		}

		// onlineTime is a duration, yet it goes through the same length test, so only a value
		// whose text is exactly 13 characters long is divided by 1000.
		if (Long.toString(builder.onlineTime).length() == 13) {
			onlineTime = builder.onlineTime / 1000;
		} else {
			onlineTime = builder.onlineTime;
		}
		zoneId = builder.zoneId;
		zoneName = builder.zoneName;
		guildId = builder.guildId;
		guildName = builder.guildName;
		guildLevel = builder.guildLevel;
		battleStrength = builder.battleStrength;
		roleBalance = builder.roleBalance;
		roleGender = builder.roleGender;
		professionId = builder.professionId;
		professionName = builder.professionName;
		professionRoleId = builder.professionRoleId;
		professionRoleName = builder.professionRoleName;
		guildRoleId = builder.guildRoleId;
		guildRoleName = builder.guildRoleName;
		balanceId = builder.balanceId;
		roleBalanceName = builder.roleBalanceName;
		// The list reference is stored as given, so a caller who keeps and edits that list also
		// changes what getRoleFriendList and toString see.
		roleFriendList = builder.roleFriendList;
	}

	/**
	 * 货币id
	 */
	public int getBalanceId() {
		return balanceId;
	}

	/**
	 * 获取当前战斗力
	 */
	public long getBattleStrength() {
		return battleStrength;
	}

	/**
	 * 获取用户对应的属性数据
	 */
	public Map<String, String> getDataMap() {
		// Builds a new map on each call with ten fixed keys; the string fields can map to null
		// when they were never set on the Builder, and numeric fields are written as decimal text,
		// so an unset roleLevel appears as "0".
		Map<String, String> map = new HashMap<String, String>();
		map.put("serverCode", this.getServerId());
		map.put("serverName", this.getServerName());
		map.put("platformUserId", this.getPlatformUId());
		map.put("roleId", this.getRoleId());
		map.put("roleName", this.getRoleName());
		map.put("roleLevel", Integer.toString(this.getRoleLevel()));
		map.put("vipLevel", Integer.toString(this.getVipLevel()));
		map.put("battleStrength", Long.toString(this.getBattleStrength()));
		map.put("roleBalance", Long.toString(this.getRoleBalance()));
		// roleCTime here is already the second-based value produced by the constructor, not the
		// raw Builder input.
		map.put("createRoleTimestape", Long.toString(this.getRoleCTime()));
		return map;
	}
	/**
	 * 工会ID
	 */
	public String getGuildId() {
		return guildId;
	}

	/**
	 * 获取工会等级
	 */
	public int getGuildLevel() {
		return guildLevel;
	}

	/**
	 * 获取工会名称
	 */
	public String getGuildName() {
		return guildName;
	}

	/**
	 * 工会称号id
	 */
	public String getGuildRoleId() {
		return guildRoleId;
	}

	/**
	 * 工会称号名称
	 */
	public String getGuildRoleName() {
		return guildRoleName;
	}

	/**
	 * 登入时间秒
	 */
	public long getLoginTime() {
		return loginTime;
	}

	/**
	 * 获取登出时间戳
	 */
	public long getLogoutTime() {
		return logoutTime;
	}

	/**
	 * 在线时长秒
	 */
	public long getOnlineTime() {
		return onlineTime;
	}

	/**
	 * 渠道平台uid
	 */
	public String getPlatformUId() {
		return platformUId;
	}

	/**
	 * 职业id
	 */
	public String getProfessionId() {
		return professionId;
	}

	/**
	 * 职业名称
	 */
	public String getProfessionName() {
		return professionName;
	}

	/**
	 * 职业称号ID
	 */
	public String getProfessionRoleId() {
		return professionRoleId;
	}

	/**
	 * 职业称号名称
	 */
	public String getProfessionRoleName() {
		return professionRoleName;
	}

	/**
	 * 角色货币的余额
	 */
	public long getRoleBalance() {
		return roleBalance;
	}

	/**
	 * 货币名词
	 */
	public String getRoleBalanceName() {
		return roleBalanceName;
	}

	/**
	 * 角色创建时间
	 */
	public long getRoleCTime() {
		return roleCTime;
	}

	/**
	 * 角色经验
	 */
	public long getRoleExp() {
		return roleExp;
	}

	/**
	 * 好友列表
	 */
	public List<RoleFriend> getRoleFriendList() {
		return roleFriendList;
	}

	/**
	 * 角色性别0未知 1男 2女
	 */
	public int getRoleGender() {
		return roleGender;
	}

	/**
	 * 角色ID
	 */
	public String getRoleId() {
		return roleId;
	}

	/**
	 * 角色等级
	 * 
	 * @return role lvl
	 */
	public int getRoleLevel() {
		return roleLevel;
	}

	/**
	 * 获取角色名称
	 * 
	 * @return role name
	 */
	public String getRoleName() {
		return roleName;
	}

	/**
	 * Returns the role name form-encoded for use in a URL or query string, so "a b" becomes "a+b"
	 * and non-ASCII characters become percent-escaped UTF-8 bytes.
	 */
	public String getRoleNameURLEncode() {
		// Null and empty names are returned unchanged, so the result is null exactly when roleName
		// is null.
		if (TextUtils.isEmpty(roleName)) {
			return roleName;
		}
		try {
			return URLEncoder.encode(roleName, "utf-8");
		} catch (UnsupportedEncodingException e) {
			// Fallback path using the one-argument URLEncoder.encode, which uses the platform
			// default charset instead of naming UTF-8.
			return URLEncoder.encode(roleName);
		}
	}

	/**
	 * 服务器类型
	 */
	public RoleType getRoleType() {
		return roleType;
	}

	/**
	 * 服务器创建时间
	 */
	public long getServerCTime() {
		return serverCTime;
	}

	/**
	 * 服务器ID
	 */
	public String getServerId() {
		return serverId;
	}

	/**
	 * 获取服务器名称
	 */
	public String getServerName() {
		return serverName;
	}

	/**
	 * vip等级
	 */
	public int getVipLevel() {
		return vipLevel;
	}

	/**
	 * 地图或副本
	 */
	public String getZoneId() {
		return zoneId;
	}

	/**
	 * 地图或副本名称
	 */
	public String getZoneName() {
		return zoneName;
	}

	/**
	 * 设置用户id
	 * 
	 * @param platformUId
	 */
	public void setPlatformUId(String platformUId) {
		// One of two post-build setters; it lets the account id be filled in or replaced after the
		// object exists, which also changes the platformUserId entry of later getDataMap results.
		this.platformUId = platformUId;
	}

	/**
	 * 更新服务器type
	 * 
	 * @param roleType
	 */
	public void setRoleType(RoleType roleType) {
		// This is the only place roleType is assigned.
		this.roleType = roleType;
	}

	/**
	 * Prints every field in bracketed form; the friend list contributes only its size, reported as
	 * 0 when the list is null.
	 */
	@Override
	public String toString() {
		// roleType is never set by the Builder, so it stays null until setRoleType is called.
		return "roleType:[" + (roleType == null ? null : roleType.getTypeName()) + "] serverId:["
				+ serverId + "] serverName:[" + serverName
				+ "] serverCTime:[" + serverCTime
				+ "] platformUId:[" + platformUId + "] roleId:[" + roleId
				+ "] roleName:[" + roleName + "] roleLevel:[" + roleLevel
				+ "] vipLevel:[" + vipLevel + "] roleExp:[" + roleExp
				+ "] roleCTime:[" + roleCTime + "] loginTime:["
				+ loginTime + "] logoutTime:[" + logoutTime
				+ "] zoneId(地图或副本):[" + zoneId + "] zoneName:["
				+ zoneName + " onlineTime:[" + onlineTime
				+ "] guildId:[" + guildId + "] guildName:["
				+ guildName + "] guildLevel:[" + guildLevel
				+ "] battleStrength(战斗力):[" + battleStrength
				+ "] roleGender(性别 0未知 1男 2女):[" + roleGender
				+ "] professionId(职业id):[" + professionId
				+ "] professionName(职业名称):[" + professionName
				+ "] professionRoleId(职业称号id):[" + professionRoleId
				+ "] professionRoleName(职业称号名称):["
				+ professionRoleName + "] guildRoleId(工会称号id):["
				+ guildRoleId + "] guildRoleName:[" + guildRoleName
				+ "] roleBalance(角色货币余额):[" + roleBalance
				+ "] balanceId(角色货币id):[" + balanceId
				+ "] roleBalanceName(货币名称):[" + roleBalanceName
				+ "]  好友数量：["
				+ (roleFriendList == null ? 0 : roleFriendList.size())
				+ "]";
	}

	/**
	 * Mutable accumulator for RoleInfo: every setter returns this for chaining, unset fields keep
	 * Java defaults (null or 0), and no validation or time conversion happens until build().
	 */
	public static final class Builder {

		// 角色拥有好友的基本信息
		private List<RoleFriend> roleFriendList;

		public Builder() {
		}

		private String serverId;

		private String serverName;

		// 服务器创建时间秒
		private long serverCTime;

		// 渠道平台uid
		private String platformUId;

		// 角色id
		private String roleId;

		// 角色名
		private String roleName;

		// 角色等级
		private int roleLevel;

		// VIP等级
		private int vipLevel;

		// 角色经验
		private long roleExp;

		// 角色创建时间秒
		private long roleCTime;

		// 登入时间秒
		private long loginTime;

		// 退出时间秒
		private long logoutTime;

		// 地图或副本
		private String zoneId;

		private String zoneName;
		// 在线时长秒
		private long onlineTime;

		// 工会id
		private String guildId;

		// 工会名称
		private String guildName;

		// 工会等级
		private int guildLevel;

		// 战斗力
		private long battleStrength;

		// 角色性别0未知 1男 2女
		private int roleGender;

		// 职业职位id
		private String professionId;

		// 职业名称
		private String professionName;

		// 职业称号id
		private String professionRoleId;

		// 职业称号名称
		private String professionRoleName;

		// 工会称号id
		private String guildRoleId;

		// 工会称号名称
		private String guildRoleName;

		// 用户角色货币余额
		private long roleBalance;

		// 货币id
		private int balanceId;

		// 货币名词
		private String roleBalanceName;

		/**
		 * Can be called more than once; each call yields a separate RoleInfo built from the
		 * Builder's current values, all sharing the same friend list reference.
		 */
		public RoleInfo build() {
			return new RoleInfo(this);
		}

		public Builder balanceId(
				int balanceId) {
			this.balanceId = balanceId;
			return this;
		}

		public Builder battleStrength(
				long battleStrength) {
			this.battleStrength = battleStrength;
			return this;
		}

		/**
		 * Converts the numeric id to its decimal text, so guildId(42L) stores "42"; calling this
		 * or the String overload later replaces the earlier value.
		 */
		public Builder guildId(
				long guildId) {
			this.guildId = Long.toString(guildId);
			return this;
		}

		/**
		 * Stores the text as given, with no conversion or check.
		 */
		@Deprecated
		public Builder guildId(
				String guildId) {
			this.guildId = guildId;
			return this;
		}

		public Builder guildLevel(
				int guildLevel) {
			this.guildLevel = guildLevel;
			return this;
		}

		public Builder guildName(
				String guildName) {
			this.guildName = guildName;
			return this;
		}

		public Builder guildRoleId(
				String guildRoleId) {
			this.guildRoleId = guildRoleId;
			return this;
		}

		public Builder guildRoleName(
				String guildRoleName) {
			this.guildRoleName = guildRoleName;
			return this;
		}

		/**
		 * Accepts seconds or milliseconds; the 13-character millisecond form is reduced to seconds
		 * only later, inside the RoleInfo constructor.
		 */
		public Builder loginTime(
				long loginTime) {
			this.loginTime = loginTime;
			return this;
		}

		public Builder logoutTime(
				long logoutTime) {
			this.logoutTime = logoutTime;
			return this;
		}

		public Builder onlineTime(
				long onlineTime) {
			this.onlineTime = onlineTime;
			return this;
		}

		public Builder platformUId(
				String platformUId) {
			this.platformUId = platformUId;
			return this;
		}

		public Builder professionId(
				String professionId) {
			this.professionId = professionId;
			return this;
		}

		public Builder professionName(
				String professionName) {
			this.professionName = professionName;
			return this;
		}

		public Builder professionRoleId(
				String professionRoleId) {
			this.professionRoleId = professionRoleId;
			return this;
		}

		public Builder professionRoleName(
				String professionRoleName) {
			this.professionRoleName = professionRoleName;
			return this;
		}

		public Builder roleBalance(
				long roleBalance) {
			this.roleBalance = roleBalance;
			return this;
		}

		public Builder roleBalanceName(
				String roleBalanceName) {
			this.roleBalanceName = roleBalanceName;
			return this;
		}

		public Builder roleCTime(
				long roleCTime) {
			this.roleCTime = roleCTime;
			return this;
		}

		public Builder roleExp(
				long roleExp) {
			this.roleExp = roleExp;
			return this;
		}

		/**
		 * Keeps the caller's list itself, so edits to it before or after build() show through in
		 * every RoleInfo built from this Builder.
		 */
		public Builder roleFriendList(
				List<RoleFriend> roleFriendList) {
			this.roleFriendList = roleFriendList;
			return this;
		}

		public Builder roleGender(
				int roleGender) {
			this.roleGender = roleGender;
			return this;
		}

		public Builder roleId(
				String roleId) {
			this.roleId = roleId;
			return this;
		}

		public Builder roleLevel(
				int roleLevel) {
			this.roleLevel = roleLevel;
			return this;
		}

		public Builder roleName(
				String roleName) {
			this.roleName = roleName;
			return this;
		}

		/**
		 * Raw value; the seconds conversion is applied in the constructor, so this Builder field
		 * may still hold milliseconds.
		 */
		public Builder serverCTime(
				long serverCTime) {
			this.serverCTime = serverCTime;
			return this;
		}

		public Builder serverId(
				String serverId) {
			this.serverId = serverId;
			return this;
		}

		public Builder serverName(
				String serverName) {
			this.serverName = serverName;
			return this;
		}

		public Builder vipLevel(
				int vipLevel) {
			this.vipLevel = vipLevel;
			return this;
		}

		public Builder zoneId(
				String zoneId) {
			this.zoneId = zoneId;
			return this;
		}

		public Builder zoneName(
				String zoneName) {
			this.zoneName = zoneName;
			return this;
		}
	}

}
