package com.example.webelinxgallerylib

/**
 * Implemented by a fragment that handles the back press itself; true when it did.
 */
interface IOnBackPressed {
    /**
     * False means the press was not handled here.
     */
    fun onBackPressed(): Boolean
}
