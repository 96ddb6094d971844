/*
 * Keeps one shared AgreementDialog in a lazily created, synchronized singleton, reusing it for the
 * same context and replacing it when the context changes.
 */
package app.agreement

import android.content.Context
import com.tormenix.app.main.model.PrivacyPolicyResult

class AgreementDialogManager private constructor() {
    private var agreementDialog: AgreementDialog? = null

    companion object {
        val instance: AgreementDialogManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { AgreementDialogManager() }
    }


    fun show(mContext: Context, bean: PrivacyPolicyResult.DataBean) {
        // For the same context the existing dialog is shown again with its original bean, and a
        // newly passed bean is ignored.
        if (agreementDialog != null && agreementDialog?.mContext != mContext) {
            agreementDialog?.dismiss()
            agreementDialog = null
        }

        if (agreementDialog == null) {
            agreementDialog = AgreementDialog(mContext, bean)
        }
        agreementDialog?.show()
    }


}
