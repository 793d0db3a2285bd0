/*
 * Copies the "equipId" string extra of a CaptureActivityNew's launching intent into its equipId
 * field when ARouter injects it, after looking up ARouter's SerializationService.
 */
package com.obvoto.assetsmodule.scan;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class CaptureActivityNew$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    CaptureActivityNew substitute = (CaptureActivityNew)target;
    substitute.equipId = substitute.getIntent().getStringExtra("equipId");
  }
}
