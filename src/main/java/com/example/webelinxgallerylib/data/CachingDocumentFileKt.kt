@file:JvmName("CachingDocumentFileKt")

package com.example.webelinxgallerylib.data

import androidx.documentfile.provider.DocumentFile

/**
 * Wraps every element in order; an empty array gives an empty list.
 */
fun Array<DocumentFile>.toCachingList():List<CachingDocumentFile>{
    return mutableListOf<CachingDocumentFile>().apply {
        this@toCachingList.forEach {
            add(CachingDocumentFile(it))
        }
    }
}
