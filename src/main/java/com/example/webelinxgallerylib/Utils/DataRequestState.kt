/*
 * Load states: Start while a load runs, then Success with its items, or Error.
 */
package com.example.webelinxgallerylib.Utils

import com.example.webelinxgallerylib.data.UniversalItem

sealed class DataRequestState {
    object Start : DataRequestState()
    class Success(val data: List<UniversalItem>) : DataRequestState()
    object Error : DataRequestState()
}
