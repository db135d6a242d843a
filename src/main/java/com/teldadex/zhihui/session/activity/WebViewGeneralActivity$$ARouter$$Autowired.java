/*
 * Copies the url, title and forced_closure intent extras into the matching fields of the
 * WebViewGeneralActivity passed to inject. A missing string extra leaves its field null, while a
 * missing forced_closure extra keeps the field's current value. The serialization service is
 * fetched from ARouter before the fields are assigned.
 */
package com.teldadex.zhihui.session.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class WebViewGeneralActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    WebViewGeneralActivity substitute = (WebViewGeneralActivity)target;
    substitute.url = substitute.getIntent().getStringExtra("url");
    substitute.title = substitute.getIntent().getStringExtra("title");
    substitute.forcedClosure = substitute.getIntent().getBooleanExtra("forced_closure", substitute.forcedClosure);
  }
}
