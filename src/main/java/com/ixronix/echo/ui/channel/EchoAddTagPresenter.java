/*
 * Presenter for the add-tag fragment, with all behaviour coming from EchoBaseTagPresenter.
 */
package com.ixronix.echo.ui.channel;

public class EchoAddTagPresenter extends EchoBaseTagPresenter<EchoAddTagFragment> {


}
