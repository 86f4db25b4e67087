// Stand-in for the router library com.chenenyu.router (template.ParamInjector), which no registry
// serves. Implemented by the checked-in X$$Router$$ParamInjector classes; Router.injectParams finds
// them by that name.
package com.chenenyu.router.template;

public interface ParamInjector {
    void inject(Object target);
}
