package com.adobe.adobepass.accessenabler.api;

/**
 * Context of the access enabler that owns the companion-service client; the client only keeps it.
 */
public class AccessEnablerContext {
}
