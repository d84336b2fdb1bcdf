/*
 * Registers with QrCodeStore, asks ApiRequestManager for the code and waits for update to bring
 * the reply. update reads the code from the ResponseModel's message, shows it as text and draws it
 * into a bitmap with ZXing's QRCodeWriter. The observer is removed in onDestroyView, so replies
 * after that aren't delivered here.
 */
package com.dalteza.fusionapplication.feature.myqrcode

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import com.dalteza.fusionapplication.common.base.CbreFragment
import com.dalteza.fusionapplication.data.model.response.ResponseModel
import com.dalteza.fusionapplication.managers.ApiRequestManager
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.matter.uncommons.R
import observables.QrCodeStore
import org.json.JSONObject
import java.util.Observable
import java.util.Observer

/**
 * The user's own QR code (menu my_qrcode, startMyQRCodeFragment): the code the server gives
 * (getQrCode), drawn as a QR image with its text below.
 */
class FragmentMyQRCode : CbreFragment(R.layout.fragment_my_qr_code), Observer {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        cbreToolbar?.setTitle(getStringFromResourceWrapper(R.string.my_qr_code_title))
        // Registered before the request is sent, so a quick reply isn't missed.
        QrCodeStore.getInstance().addObserver(this)
        view.findViewById<View>(R.id.loadingIndicator)!!.isVisible = true
        ApiRequestManager.getInstance().requestQrCode(requireContext(), JSONObject())
    }

    override fun onDestroyView() {
        QrCodeStore.getInstance().deleteObserver(this)
        super.onDestroyView()
    }

    override fun update(observable: Observable?, arg: Any?) {
        // A reply that arrives without a view is dropped, and a null or empty message counts as a
        // failure.
        val view = view ?: return
        view.findViewById<View>(R.id.loadingIndicator)!!.isVisible = false
        val code = (arg as ResponseModel?)?.message
        if (code.isNullOrEmpty()) {
            showError(R.string.common_something_went_wrong)
            return
        }
        view.findViewById<TextView>(R.id.qrCodeText)!!.text = code
        view.findViewById<ImageView>(R.id.qrCodeImage)!!.setImageBitmap(draw(code))
    }

    private fun draw(code: String): Bitmap {
        // The matrix is QR_SIZE by QR_SIZE, so 256 × 256 = 65,536 pixels are set one at a time,
        // black for set modules and white otherwise; RGB_565 carries no alpha.
        val matrix = QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, QR_SIZE, QR_SIZE)
        val bitmap = Bitmap.createBitmap(QR_SIZE, QR_SIZE, Bitmap.Config.RGB_565)
        for (x in 0 until QR_SIZE) {
            for (y in 0 until QR_SIZE) {
                bitmap.setPixel(x, y, if (matrix[x, y]) Color.BLACK else Color.WHITE)
            }
        }
        return bitmap
    }

    companion object {
        private const val QR_SIZE = 256

        @JvmStatic
        fun newInstance() = FragmentMyQRCode()
    }
}
