/*
 * Concrete service class bound by MediaServiceManager; it inherits all behaviour from
 * MediaService.
 */
package com.bellario.cid.sdk;

public class AppMediaService extends MediaService { }
