package com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.onlineDTO;

import java.io.Serializable;

/**
 * OnlineApplyCarTypeBaseDTO: data as the server sends it (JSON field names) and as the screens read it.
 */
public class OnlineApplyCarTypeBaseDTO implements Serializable {
}
