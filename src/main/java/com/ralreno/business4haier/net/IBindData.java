/*
 * Callback that receives a finished request's integer tag and its result, which may be null.
 */
package com.ralreno.business4haier.net;

public interface IBindData {
    public void bindData(int tag, Object obj);
}
