/*
 * Edits the user's nickname. onViewCreated runs render, which finds the views, styles the commit
 * button and prefills the field with the stored user's name. commit trims the input and shows the
 * field hint as a toast if it is empty; otherwise it sends the name through userApi.editName. When
 * the response carries a user, that user replaces the one in MitcUserRepository and the page
 * finishes. A null response or null result leaves the page open.
 */
package com.ixronix.plugin.mitc.ui

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.ixronix.android.data.net.HttpSubscriber
import com.ixronix.plugin.extension.bg
import com.ixronix.plugin.extension.delayClick
import com.ixronix.plugin.extension.finish
import com.ixronix.plugin.extension.networkSubscribe
import com.ixronix.plugin.extension.toast
import com.ixronix.plugin.extension.trimText
import com.ixronix.plugin.mitc.R
import com.ixronix.plugin.mitc.data.MitcUserRepository
import com.ixronix.plugin.mitc.model.RespUser
import com.ixronix.plugin.mitc.model.api.userApi
import com.ixronix.plugin.mitc.view.Drawables
import com.ixronix.plugin.ui.PluginPage
import com.ixronix.plugin.util.isEmpty
import com.ixronix.proxy.ui.IToolbar

class MitcEditNamePage : PluginPage() {
    override fun contentLayoutRes(): Int = R.layout.activity_edit_nikename

    override fun setupToolbar(toolbar: IToolbar?) {
        super.setupToolbar(toolbar)
        setTitle(R.string.nick_name)
    }

    private lateinit var mEtName: EditText
    private lateinit var mVCommit: TextView

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        // render needs the created view, because every findViewById inside it depends on it.
        render()
    }

    private fun render() {

        mEtName = findViewById(R.id.et_name)
        mVCommit = findViewById(R.id.v_commit)

        mVCommit.bg(Drawables.blueButton(4f))
        mVCommit.delayClick { commit() }

        // With no stored user, the field keeps its hint and stays empty.
        MitcUserRepository.getUser()?.let {
            mEtName.setText(it.name)
        }
    }

    private fun commit() {
        val name = mEtName.trimText()
        if (isEmpty(name)) {
            activity.toast(mEtName.hint)
            return
        }
        userApi.editName(name).networkSubscribe(
                object : HttpSubscriber<RespUser>() {
                    override fun deliverResponse(t: RespUser?) {
                        // The user is stored before finish, so whatever reads the repository next
                        // sees the edited name.
                        t?.result?.let {
                            MitcUserRepository.setUser(it)
                            finish(this@MitcEditNamePage)
                        }
                    }
                }, this)
    }

    override fun getToolbarFlags(): Int {
        return 5
    }
}
