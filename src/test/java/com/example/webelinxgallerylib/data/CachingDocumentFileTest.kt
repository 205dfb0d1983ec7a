/*
 * Checks that toCachingList reports each document's name, MIME type and directory flag. It also
 * checks that rename returns an object with the new name, while the old object keeps its cached
 * name even though the file on disk has moved.
 */
package com.example.webelinxgallerylib.data

import androidx.documentfile.provider.DocumentFile
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class CachingDocumentFileTest {
    @Test
    fun cachesNameTypeAndDirectoryAndRenames() {
        val dir = File(RuntimeEnvironment.getApplication().filesDir, "docs").apply { mkdirs() }
        File(dir, "notes.txt").writeText("x")
        File(dir, "photos").mkdir()

        // Sorted by name because listFiles gives no fixed order.
        val files = DocumentFile.fromFile(dir).listFiles().toCachingList().sortedBy { it.name }
        assertEquals(listOf("notes.txt", "photos"), files.map { it.name })
        assertEquals(listOf("text/plain", null), files.map { it.type })
        assertEquals(listOf(false, true), files.map { it.isDirectory })

        val renamed = files[0].rename("todo.txt")
        assertEquals("todo.txt", renamed.name)
        assertEquals("notes.txt", files[0].name)
        assertTrue(File(dir, "todo.txt").exists())
    }
}
