/*
 * Returns true only when the service type equals "INTERCITY_TRAVEL_SERVICE" exactly; null gives
 * false.
 */
package com.obvoto.careasy.drivermissionmodule.rent.cityinter.util;

/**
 * 工具类，判断serviceType是否为跨城服务:
 * INTERCITY_TRAVEL_SERVICE
 */
public class IntercityServiceChecker {

      /**
       * @return 判断是否为跨城
       */
      public static boolean isIntercityService(String serviceTypeArg) {
            return serviceTypeArg != null && "INTERCITY_TRAVEL_SERVICE".equals(serviceTypeArg);
      }
}
