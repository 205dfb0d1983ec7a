/*
 * Marker grid item that stands where a native ad row goes.
 */
package com.example.webelinxgallerylib.data

class NativeAdItem : UniversalItem()
