/*
 * Endpoint addresses for the stored organisation routes, each built on ApiUrls.busBaseUrl; the
 * route editing screen uses the find-by-id, create and update-by-id ones.
 */
package com.obvoto.careasy.scheduledbusroute.api;

import com.obvoto.careasy.baselib.config.ApiUrls;

public class OrganLineStoreUrls {

   public static final String urlFindByOrganIdAndUserId = ApiUrls.busBaseUrl + "/store/findOrganLineStoreByOrganIdAndUserId";
   public static final String urlCheckStoreName = ApiUrls.busBaseUrl + "/store/checkOrganLineStoreName";
   public static final String urlFindById = ApiUrls.busBaseUrl + "/store/findOrganLineStoreById";
   public static final String urlCreate = ApiUrls.busBaseUrl + "/store/createOrganLineStore";
   public static final String urlUpdateById = ApiUrls.busBaseUrl + "/store/updateOrganLineStoreById";
}
