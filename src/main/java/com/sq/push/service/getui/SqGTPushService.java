/*
 * Subclasses the SDK's PushService without adding or overriding anything.
 */
package com.sq.push.service.getui;

import com.igexin.sdk.PushService;

public class SqGTPushService extends PushService {
}
