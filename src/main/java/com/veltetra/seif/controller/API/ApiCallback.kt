/*
 * Callback contract that delivers a request's ResponseJson on success or on error.
 */
package com.veltetra.seif.controller.API

import com.veltetra.seif.controller.API.responsev2.ResponseJson

interface ApiCallback<T> {
    fun onSuccess(response: ResponseJson)
    fun onError(response: ResponseJson)
}
