/*
 * Detection result callback: either a list of faces or an error without details.
 */
package com.bribeno

import com.bribeno.models.BaseFace

interface IFaceListener {
    fun onFacesDetected(faces: ArrayList<BaseFace>)
    fun onError()
}
