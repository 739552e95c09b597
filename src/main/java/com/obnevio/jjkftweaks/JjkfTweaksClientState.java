/*
 * Keeps the shrine settings last received from the server in static fields that the HUD reads.
 * updateShrineSettings overwrites all three together, and the HUD stays hidden until its first
 * call.
 */
package com.obnevio.jjkftweaks;

/**
 * 客户端界面状态：
 * - 保存最近一次从服务端同步过来的领域设置。
 * - 只负责提供给 HUD 读取，不直接修改网络逻辑。
 */
public final class JjkfTweaksClientState {
	public static int shrineRangePercent = 100;
	public static boolean shrineStandEnabled;
	public static boolean showShrineRangeHud;

	private JjkfTweaksClientState() {
	}

	public static void updateShrineSettings(int rangePercent, boolean standEnabled, boolean showHud) {
		shrineRangePercent = rangePercent;
		shrineStandEnabled = standEnabled;
		showShrineRangeHud = showHud;
	}
}
