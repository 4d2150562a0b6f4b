package com.quanotra.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.fentalix.b.SettingGroup;
import com.fentalix.b.SettingsRegistry;

/**
 * 屏保设置持久化器。
 * <p>
 * 将设置注册表中各配置项的当前值写入 SharedPreferences 文件 {@code "user_pref"}。
 * 存储 boolean 和 int 类型值。
 */
public final class PrefsWriter {

    /** 应用上下文，用于获取 SharedPreferences */
    private Context context;

    /**
     * Only the context is kept; the preferences file is opened again on every save.
     */
    public PrefsWriter(Context appContext) {
        this.context = appContext;
    }

    /**
     * 持久化所有屏保设置项。
     * <p>
     * 将设置注册表中 6 组、13 个配置项的当前值读取并写入 SharedPreferences。
     * 开关项的值为 0 时保存为 false，否则保存为 true。
     * 每个配置项的序号按照注册表中的位置对应：
     * <ul>
     *   <li>组0（旋转图片，2 项）：rotate_picture_islive / rotate_picture_islock</li>
     *   <li>组1（滑动，2 项）：finger_slip_locus_islive / slip_sound_islive</li>
     *   <li>组2（点击，3 项）：click_picture_islive / click_sound_islive / click_rate</li>
     *   <li>组3（计时器，3 项）：timer_islive / timer_islock / timer_text_color</li>
     *   <li>组4（签名，2 项）：sign_islive / sign_islock</li>
     *   <li>组5（雪花，1 项）：snow_islive</li>
     * </ul>
     */
    public final void saveSettings() {
        // The puts below are batched in this editor and written
        // only by the commit at the end, so an exception before then writes nothing.
        SharedPreferences.Editor editor = context.getSharedPreferences("user_pref", Context.MODE_PRIVATE).edit();

        // 组0 旋转图片配置
        SettingGroup group0 = SettingsRegistry.groups.get(0);
        // Only exactly 0 is stored as false; any other value, negatives included, becomes true.
        // Groups and items are read by position, so reordering the registry stores values under
        // the wrong keys. get() throws if a group has fewer items than are read here.
        if (group0.items().get(0).value() == 0) {
            editor.putBoolean("rotate_picture_islive", false);
        } else {
            editor.putBoolean("rotate_picture_islive", true);
        }
        if (group0.items().get(1).value() == 0) {
            editor.putBoolean("rotate_picture_islock", false);
        } else {
            editor.putBoolean("rotate_picture_islock", true);
        }

        // 组1 滑动配置
        SettingGroup group1 = SettingsRegistry.groups.get(1);
        if (group1.items().get(0).value() == 0) {
            editor.putBoolean("finger_slip_locus_islive", false);
        } else {
            editor.putBoolean("finger_slip_locus_islive", true);
        }
        if (group1.items().get(1).value() == 0) {
            editor.putBoolean("slip_sound_islive", false);
        } else {
            editor.putBoolean("slip_sound_islive", true);
        }

        // 组2 点击配置
        SettingGroup group2 = SettingsRegistry.groups.get(2);
        if (group2.items().get(0).value() == 0) {
            editor.putBoolean("click_picture_islive", false);
        } else {
            editor.putBoolean("click_picture_islive", true);
        }
        if (group2.items().get(1).value() == 0) {
            editor.putBoolean("click_sound_islive", false);
        } else {
            editor.putBoolean("click_sound_islive", true);
        }
        // 点击频率：直接保存为 int
        editor.putInt("click_rate", group2.items().get(2).value());

        // 组3 计时器配置
        SettingGroup group3 = SettingsRegistry.groups.get(3);
        if (group3.items().get(0).value() == 0) {
            editor.putBoolean("timer_islive", false);
        } else {
            editor.putBoolean("timer_islive", true);
        }
        if (group3.items().get(1).value() == 0) {
            editor.putBoolean("timer_islock", false);
        } else {
            editor.putBoolean("timer_islock", true);
        }
        // 计时器文字颜色：直接保存为 int
        editor.putInt("timer_text_color", group3.items().get(2).value());

        // 组4 签名配置
        SettingGroup group4 = SettingsRegistry.groups.get(4);
        if (group4.items().get(0).value() == 0) {
            editor.putBoolean("sign_islive", false);
        } else {
            editor.putBoolean("sign_islive", true);
        }
        if (group4.items().get(1).value() == 0) {
            editor.putBoolean("sign_islock", false);
        } else {
            editor.putBoolean("sign_islock", true);
        }

        // 组5 雪花配置
        SettingGroup group5 = SettingsRegistry.groups.get(5);
        if (group5.items().get(0).value() == 0) {
            editor.putBoolean("snow_islive", false);
        } else {
            editor.putBoolean("snow_islive", true);
        }

        // commit() writes synchronously on the calling thread and returns whether it succeeded;
        // that result is not checked here.
        editor.commit();
    }
}
