/*
 * Handles the reset-password screen's main button by branching on the owner's currentState and
 * reading the owner's inputs. An email step sends a mail. An email-password step verifies the old
 * password by logging in through the InitManager singleton. A new-password step changes the
 * password. The email and old password are stored on the owner, so the earlier steps must run
 * before changePassword can get the values it needs.
 */
package com.drarefen.kizyplay.activities.resetpassword

import android.view.View
import com.drarefen.epos.manager.InitManager
import com.drarefen.epos.models.local.EPLoginCredential
import com.drarefen.kizyplay.KizyPlay
import com.drarefen.kizyplay.R

internal class ResetPasswordActivityOnCreateClosure(
    internal val owner: ResetPasswordActivity
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (owner.currentState) {
            ResetPasswordActivity.Step.EMAIL -> {
                // An empty string clears any earlier error once the field has text.
                owner.inputOneLayout.error =
                    if (owner.inputOne.text.isNullOrEmpty()) owner.getString(R.string.error_field_empty) else ""
                if (!owner.inputOne.text.isNullOrEmpty()) {
                    // The email is kept on the owner because the later login step uses it as the
                    // user id.
                    owner.email = owner.inputOne.text.toString()
                    owner.showButton(false)
                    owner.sendMail(owner.inputOne.text.toString())
                }
            }

            ResetPasswordActivity.Step.EMAIL_PASSWORD -> {
                owner.inputOneLayout.error =
                    if (owner.inputOne.text.isNullOrEmpty()) owner.getString(R.string.error_field_empty) else ""
                if (!owner.inputOne.text.isNullOrEmpty()) {
                    owner.showButton(false)
                    // The old password is stored here and passed to changePassword in the
                    // new-password step.
                    owner.pastPassword = owner.inputOne.text.toString()
                    // The listener is registered before startLogin, so the login result reaches
                    // ResetPasswordActivityLoginClosure, which receives this closure and through
                    // it the owner.
                    InitManager.getInstance().registerListener(ResetPasswordActivityLoginClosure(this))
                    InitManager.getInstance()
                        .startLogin(
                            EPLoginCredential.UserIdPassword(
                                owner.email, owner.pastPassword
                            ).serverUrl(KizyPlay.getServer())
                        )
                }
            }
            ResetPasswordActivity.Step.NEW_PASSWORD -> {
                owner.inputOneLayout.error = if (owner.inputOne.text.isNullOrEmpty())
                    owner.getString(R.string.error_field_empty)
                else ""
                owner.inputTwoLayout.error = if (owner.inputTwo.text.isNullOrEmpty())
                    owner.getString(R.string.error_field_empty)
                else ""
                owner.inputTwoLayout.error = if (owner.inputOne.text.toString() != owner.inputTwo.text.toString())
                    owner.getString(R.string.error_doesnt_match)
                else ""
                owner.inputOne.text?.isBlank()
                // The password is changed only when both fields are filled and equal; for example,
                // "abc" against "abd" skips the call.
                if (!owner.inputOne.text.isNullOrEmpty()
                    && !owner.inputTwo.text.isNullOrEmpty() && owner.inputOne.text.toString() == owner.inputTwo.text.toString()
                ) {
                    owner.changePassword(owner.pastPassword, owner.inputOne.text.toString())

                }
            }
            else -> {
            }
        }
    }
}
