/*
 * Returns the API host name: the "sit" host when Api.baseUrl contains "sit", otherwise the other
 * host.
 */
package com.torravel.foreign.user.view.activity

import com.torravel.foreign.domain.net.api.Api

object ApiHostProvider : () -> String {
    override fun invoke(): String {
        val host = Api.baseUrl
        return if (host.contains("sit")) "sit.oversea.example" else "api.oversea.example"
    }


}
