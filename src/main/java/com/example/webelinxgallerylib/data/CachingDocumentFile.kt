package com.example.webelinxgallerylib.data

import android.net.Uri
import androidx.documentfile.provider.DocumentFile

/**
 * Wraps a [DocumentFile]; its name, type and directory flag are looked up
 * lazily and cached on first access.
 * */
data class CachingDocumentFile(private val documentFile: DocumentFile): UniversalItem() {
    val uri: Uri
        get() = documentFile.uri
    /**
     * Each lazy value is read once; a later change to the underlying document is not reflected.
     */
    val name: String? by lazy { documentFile.name }
    val type: String? by lazy { documentFile.type }
    val isDirectory: Boolean by lazy { documentFile.isDirectory }

    /**
     * A new wrapper is returned so the cached name is read again; the renameTo result is not
     * checked.
     */
    fun rename(newName:String): CachingDocumentFile {
        documentFile.renameTo(newName)
        return CachingDocumentFile(documentFile)
    }
}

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
