/*
 * Gives renderers one output interface over either a PrintWriter or a StringBuffer; the static
 * factories choose the implementation, wrapping a JspWriter in a new PrintWriter and using a
 * servlet response's own writer.
 */
package com.borland.internetbeans;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspWriter;

abstract public class OutputWrapper {

    public abstract void output(Object o);
    public abstract void output(double d);
    public abstract void output(float f);
    public abstract void output(long l);
    public abstract void output(int i);
    public abstract void output(boolean b);
    public abstract void output(char c);
    public abstract void output(char [] chars);
    public abstract void output(String s);

    public static OutputWrapper newWrapper(JspWriter out) {
        return new PrintWriterOutputWrapper(new PrintWriter(out));
    }

    public static OutputWrapper newWrapper(PrintWriter out) {
        return new PrintWriterOutputWrapper(out);
    }

    public static OutputWrapper newWrapper(StringBuffer sb) {
        return new StringBufferOutputWrapper(sb);
    }

    public static OutputWrapper newWrapper(HttpServletResponse resp) throws IOException {
        OutputWrapper rVal = new PrintWriterOutputWrapper(resp.getWriter());
        // Only this factory sets response, so it stays null for wrappers built from a writer or a
        // buffer.
        rVal.response = resp;
        return rVal;
    }

    public HttpServletResponse response;
}
