/*
 * Fills the activity's url, title and menu fields from the same-named string extras of its
 * launching intent when the router's inject runs for it; a missing extra becomes null.
 */
package com.teldadex.zhihui.session.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class DINGMsgBrowserActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    DINGMsgBrowserActivity substitute = (DINGMsgBrowserActivity)target;
    substitute.url = substitute.getIntent().getStringExtra("url");
    substitute.title = substitute.getIntent().getStringExtra("title");
    substitute.menu = substitute.getIntent().getStringExtra("menu");
  }
}
