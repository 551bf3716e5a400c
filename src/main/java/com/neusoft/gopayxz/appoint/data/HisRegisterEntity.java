package com.neusoft.gopayxz.appoint.data;

/**
 * A hospital registration record; its members are not read by the app.
 */
public class HisRegisterEntity {
}
