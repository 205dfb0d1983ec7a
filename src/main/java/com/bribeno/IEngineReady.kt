/*
 * Callback pair for an engine becoming usable or losing its connection.
 */
package com.bribeno

interface IEngineReady {
    fun engineReady()
    fun engineDisconnected()
}
