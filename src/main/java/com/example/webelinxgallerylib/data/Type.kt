/*
 * The three media kinds a gallery can list: images, videos, GIFs.
 */
package com.example.webelinxgallerylib.data

enum class Type {
    IMAGE, VIDEO, GIF
}
