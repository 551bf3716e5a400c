package com.neusoft.gopayxz.appoint.data;

import java.io.Serializable;

/**
 * A hospital registration record; its members are not read by the app.
 */
public class HisRegisterEntity implements Serializable {
}
