/*
 * Relays calls to an attached SignaturePadView, and with none attached, toBase64 returns an empty
 * string and hasSignature returns false.
 */
package br.com.valrerel.presentation.recibo

class SignaturePadController {
    internal var view: SignaturePadView? = null

    fun clear() {
        view?.clear()
    }

    fun toBase64(): String {
        return view?.toBase64().orEmpty()
    }

    fun hasSignature(): Boolean {
        return view?.hasSignature() == true
    }
}
