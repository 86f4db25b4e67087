/*
 * Shows a KYC record as an editable list of identity fields and sends it on to a photo step once
 * the required fields are filled. loadData takes each record from KycManager.data; createList
 * stores it in kyc and builds six KycEdit rows, each handed that same kyc object. Row clicks open
 * a date picker, route to a country picker, toggle gender or show the keyboard. onActivityResult
 * writes the picked country back and can close this page when the next step asks. While kyc.status
 * is 1 the next-step menu is hidden and row clicks are ignored.
 */
package com.ixronix.plugin.mitc.ui.kyc

import android.app.Activity
import android.app.DatePickerDialog
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.DatePicker
import android.widget.TextView
import com.ixronix.android.rx.RxFunctions
import com.ixronix.android.ui.adapter.BaseRVAdapter
import com.ixronix.android.utils.JsonUtils
import com.ixronix.android.utils.StringUtils
import com.ixronix.android.utils.ViewUtils
import com.ixronix.manager.IRequestResponseManager
import com.ixronix.plugin.PluginApp
import com.ixronix.plugin.extension.Pages
import com.ixronix.plugin.extension.PluginRouter
import com.ixronix.plugin.extension.addTextMenuItem
import com.ixronix.plugin.extension.finish
import com.ixronix.plugin.extension.toast
import com.ixronix.plugin.mitc.R
import com.ixronix.plugin.mitc.app.App
import com.ixronix.plugin.mitc.model.Kyc
import com.ixronix.plugin.mitc.model.KycEdit
import com.ixronix.plugin.mitc.ui.holder.KycEditHolder
import com.ixronix.plugin.mitc.ui.manager.KycManager
import com.ixronix.plugin.ui.PluginPage
import com.ixronix.proxy.ui.IRecycleViewProxy
import com.ixronix.proxy.ui.IToolbar
import rx.Observable

class KycEditPage : PluginPage(), BaseRVAdapter.IHolderItemClick<KycEditHolder> {

    /**
     * Replaced on every load by createList; check, next and the gender toggle read this object, so
     * it must be the one the rows were built from.
     */
    var kyc = Kyc()

    companion object {
        // Only this code has @JvmField, making it a plain static field for Java callers; the other
        // two stay behind accessors.
        @JvmField
        var REQUEST_CODE_COUNTRY = 17

        var REQUEST_CODE_NEXT = 18

        var KEY_KYC = "kyc"
    }

    override fun contentLayoutRes(): Int {
        return R.layout.activity_kyc_edit
    }

    override fun buildAdapterHolder(view: IRecycleViewProxy, adapter: BaseRVAdapter) {
        super.buildAdapterHolder(view, adapter)

        // Binds every KycEdit item in the list to a KycEditHolder.
        adapter.build(KycEdit::class.java, KycEditHolder::class.java)
    }

    override fun getToolbarFlags(): Int {
        return 1
    }

    override fun setupToolbar(toolbar: IToolbar?) {
        super.setupToolbar(toolbar)
        toolbar?.let {
            setTitle(R.string.title_kyc_edit)
            // Kept in a field so setData can hide the menu item later.
            itemMenu = it.addTextMenuItem(R.string.next_step_, View.OnClickListener {
                next()
            })
        }
    }

    var itemMenu: TextView? = null

    /**
     * Passes the whole record as JSON under KEY_KYC, with REQUEST_CODE_NEXT so onActivityResult
     * can react when that page returns.
     */
    private fun next() {
        if (check()) {
            Pages.openClass(App.app as PluginApp, KycPhoto::class.java)
                    .requestCode(REQUEST_CODE_NEXT)
                    .with(KEY_KYC, JsonUtils.jsonFromObject(kyc))
                    .go(activity)
        } else {
            activity.toast(R.string.kyc_empty)
        }
    }

    /**
     * Gender is not checked because it is an Int with no empty state; the other five fields must
     * all be non-empty strings.
     */
    private fun check(): Boolean {
        return kyc.first_name.isNotEmpty() &&
                kyc.last_name.isNotEmpty() &&
                kyc.birth.isNotEmpty() &&
                kyc.number.isNotEmpty() &&
                kyc.citizenship.isNotEmpty()

    }

    override fun belowToolbarView(): View? {
        // Uses the recycler view as the view below the toolbar when it is a View; otherwise falls
        // back to the parent's choice.
        return mRecyclerView as? View ?: super.belowToolbarView()
    }

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
    }

    override fun enableLoadMore(): Boolean {
        return false
    }

    override fun enablePullToRefresh(): Boolean {
        return true
    }

    /**
     * flatMap rebuilds the whole list for each record emitted, so a later emission replaces kyc
     * and every row.
     */
    override fun loadData(rrm: IRequestResponseManager<*>): Observable<List<Any>> {
        return KycManager.data
                .flatMap { createList(it) }
    }

    /**
     * Row order matters: onActivityResult assumes COUNTRY is the last row.
     */
    private fun createList(newKyc: Kyc): Observable<List<Any>> {
        kyc = newKyc

        val list = ArrayList<Any>()
        list.add(KycEdit(EditType.FIRST_NAME, R.string.kyc_edit_first_name, R.string.kyc_edit_hint_edit, kyc.first_name, kyc))
        list.add(KycEdit(EditType.LAST_NAME, R.string.kyc_edit_last_name, R.string.kyc_edit_hint_edit, kyc.last_name, kyc))
        list.add(KycEdit(EditType.GENDER, R.string.kyc_edit_gender, R.string.kyc_edit_hint_select, Gender.getGender(activity, kyc.gender), kyc))
        list.add(KycEdit(EditType.BIRTHDAY, R.string.kyc_edit_birthday, R.string.kyc_edit_hint_select, kyc.birth, kyc))
        list.add(KycEdit(EditType.ID, R.string.kyc_edit_id, R.string.kyc_edit_hint_edit, kyc.number, kyc))
        list.add(KycEdit(EditType.COUNTRY, R.string.kyc_edit_country, R.string.kyc_edit_hint_select, kyc.citizenship, kyc))
        return Observable.just(list)
                .compose(RxFunctions.applyNetSchedulers<List<Any>>())
    }

    override fun setData(page: Int, data: MutableList<Any>?) {
        super.setData(page, data)

        // Runs after each data set, so a record loaded with status 1 hides the next step even if
        // the menu was shown before.
        if (kyc.status == 1) {
            itemMenu?.visibility = View.GONE
        }
    }

    override fun onItemClick(vh: KycEditHolder?) {
        // Same status gate as setData: with status 1 no field can be changed.
        if (kyc.status == 1) {
            return
        }
        vh?.let {
            when (it.data.type) {
                EditType.COUNTRY -> {
                    toSelectCountry()
                }
                EditType.BIRTHDAY -> {
                    toSelectBirthday(vh)
                }
                EditType.GENDER -> {
                    toggleGender(vh)
                }
                else -> ViewUtils.showSoftKeyboard(vh.editText)
            }
        }
    }

    private fun toSelectBirthday(vh: KycEditHolder) {
        // DatePickerDialog months are zero-based, so the dialog opens on 1 February 1990, not
        // January.
        DatePickerDialog(activity, object : DatePickerDialog.OnDateSetListener {
            override fun onDateSet(datePicker: DatePicker?, y: Int, m: Int, d: Int) {
                // Adds 1 to the zero-based month: picking 5 March gives m = 2, stored as month 3.
                // Only the row value changes here; kyc.birth is not set in this method.
                vh.data.value = "$y-${StringUtils.addPrefixZero(m + 1)}-${StringUtils.addPrefixZero(d)}"
                vh.refresh()
            }
        }, 1990, 1, 1).show()
    }

    private fun toSelectCountry() {
        // The chosen country comes back through onActivityResult under REQUEST_CODE_COUNTRY.
        PluginRouter.build("http://www.plugin-host.example/district")
                .with("type", "8")
                .requestCode(REQUEST_CODE_COUNTRY)
                .go(activity)
    }

    private fun toggleGender(vh: KycEditHolder) {
        // Any value other than MALE, including an unset one, becomes MALE; only MALE becomes
        // FEMALE.
        kyc.gender = if (kyc.gender == Gender.MALE) {
            Gender.FEMALE
        } else {
            Gender.MALE
        }
        vh.data.value = Gender.getGender(activity, kyc.gender)
        vh.refresh()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_COUNTRY) {
                data?.let {
                    kyc.citizenship = it.getStringExtra("key_country")
                    adapter.let {
                        // the country item is the last one in the list
                        val data = it.data
                        // Rebuilds the last row from the new citizenship instead of editing it in
                        // place, then resets the adapter data.
                        data.removeAt(data.size - 1)
                        data.add(KycEdit(EditType.COUNTRY, R.string.kyc_edit_country, R.string.kyc_edit_hint_select, kyc.citizenship, kyc))
                        it.setData(data)
                    }
                }

            } else if (requestCode == REQUEST_CODE_NEXT) {
                // A missing extra counts as false, so this page closes only when the next step
                // sends finish set to true.
                if (data?.getBooleanExtra("finish", false) == true) {
                    finish()
                }
            }
        }
    }


    /**
     * Codes stored in KycEdit.type and matched in onItemClick to pick each row's action.
     */
    object EditType {
        const val FIRST_NAME = 0
        const val LAST_NAME = 1
        const val GENDER = 2
        const val BIRTHDAY = 3
        const val ID = 4
        const val COUNTRY = 5
    }

    object Gender {
        const val MALE = 0
        const val FEMALE = 1
        /**
         * Any code other than MALE or FEMALE shows as an empty string.
         */
        fun getGender(context: Context, gender: Int): String {
            return when (gender) {
                MALE -> context.getString(R.string.male)
                FEMALE -> context.getString(R.string.female)
                else -> ""
            }
        }
    }
}
