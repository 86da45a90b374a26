/*
 * Base class for simple JSP tags that render a panel. doTag takes the page's writer, gets a
 * command bean through a helper bean built over the page context, and passes both to the
 * subclass's renderPanel. WTException and IOException are printed and not rethrown, so the page
 * keeps whatever output was written before the failure. Subclasses can call createRenderingContext
 * to build a rendering context for a named row.
 */
package com.lorlevik.swlink.utils;

import com.lorlevik.core.components.rendering.RenderingContext;
import com.lorlevik.netmarkets.util.beans.NmCommandBean;
import com.lorlevik.netmarkets.util.beans.NmContextBean;
import com.lorlevik.netmarkets.util.beans.NmHelperBean;
import com.lorlevik.netmarkets.util.beans.NmLinkBean;
import com.lorlevik.netmarkets.util.beans.NmURLFactoryBean;

import java.io.IOException;
import java.io.Writer;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.SimpleTagSupport;

import wt.util.WTException;

public abstract class SWLinkTagSupport extends SimpleTagSupport {
	
	public void doTag() {
		PageContext pageContext = (PageContext) getJspContext();
		JspWriter out = pageContext.getOut();
		
		try {
			// The command bean is looked up first, so a WTException from that lookup means
			// renderPanel is never called.
			renderPanel(out, getNmCommandBean(pageContext));
		} catch (WTException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}
	
	protected abstract void renderPanel(Writer out, NmCommandBean nmCommandBean) throws WTException, IOException;
	
	protected static RenderingContext createRenderingContext(NmContextBean nmCtxBean, String rowName, HttpServletRequest request)
	{
    	RenderingContext renderingCtx = new RenderingContext();
    	// nmCtxBean must be non-null, since its context is read straight away.
    	renderingCtx.setContextString(nmCtxBean.getContext().toString());
    	renderingCtx.setLastActionID("");
    	renderingCtx.setLinkBean(new NmLinkBean());
    	renderingCtx.setTrail(false);
		renderingCtx.setRowName(rowName);
		renderingCtx.setRequest(request);
		try {
			renderingCtx.setUrlFactoryBean(new NmURLFactoryBean());
		} catch (WTException e) {
			// the context is returned without a URL factory bean
		}

		return renderingCtx;
	}
	
    /**
     * A WTException from building the helper or reading its bean propagates to doTag.
     */
    private static NmCommandBean getNmCommandBean(PageContext pageContext) throws WTException {
        NmCommandBean nmCommandBean = null;

        NmHelperBean nmHelperBean = new NmHelperBean(pageContext);
        if (nmHelperBean != null) {
            nmCommandBean = nmHelperBean.getNmCommandBean();
        }
        return nmCommandBean;
    }
}
