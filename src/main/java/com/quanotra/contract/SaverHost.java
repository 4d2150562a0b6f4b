package com.quanotra.contract;

/**
 * 标记接口，由屏保预览视图 {@link com.quanotra.view.ScreenSaverBackground} 实现。
 */
public interface SaverHost {
}
