/*
 * Makes a spinner start with no item selected and show its prompt text in place of the first item.
 * setAdapter wraps the given adapter in a dynamic proxy, then uses reflection to set AdapterView's
 * selected and next-selected positions to -1. The proxy catches getView calls with a negative
 * position and returns a simple_spinner_item TextView showing the prompt. Every other adapter call
 * is forwarded unchanged to the wrapped adapter.
 */
package com.selvivio.cubatravel.view_models;

import android.content.Context;
import android.support.v7.widget.AppCompatSpinner;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

 public class NoDefaultSpinner extends AppCompatSpinner {
     public NoDefaultSpinner(Context context) {
         super(context);
     }

     public NoDefaultSpinner(Context context, AttributeSet attrs) {
         super(context, attrs);
     }

     public NoDefaultSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
         super(context, attrs, defStyleAttr);
     }

     @Override
     public void setAdapter(SpinnerAdapter orig) {
         // The positions are reset after super.setAdapter because the base spinner selects
         // position 0 whenever the adapter has items; doing this in the other order would lose the
         // -1.
         super.setAdapter(newProxy(orig));
         try {
             // Calls non-public AdapterView methods by name. If they cannot be found or invoked,
             // the error is rethrown as RuntimeException, so setAdapter fails outright.
             final Method m = AdapterView.class.getDeclaredMethod("setNextSelectedPositionInt", int.class);
             m.setAccessible(true);
             m.invoke(this, -1);
             final Method n = AdapterView.class.getDeclaredMethod("setSelectedPositionInt", int.class);
             n.setAccessible(true);
             n.invoke(this, -1);
         } catch (Exception e) {
             throw new RuntimeException(e);
         }
     }

     /**
      * The proxy implements only SpinnerAdapter, so it cannot be cast to the adapter's concrete
      * class or to any other interface it has. A null adapter fails here on getClass.
      */
     protected SpinnerAdapter newProxy(SpinnerAdapter obj) {
         return (SpinnerAdapter)java.lang.reflect.Proxy
                 .newProxyInstance(
                         obj.getClass().getClassLoader(),
                         new Class[]{SpinnerAdapter.class},
                         new SpinnerAdapterProxy(obj));
     }

     protected class SpinnerAdapterProxy implements InvocationHandler {
         protected SpinnerAdapter obj;
         /**
          * Looked up once so invoke can recognize getView calls by Method equality.
          */
         protected Method getView;

         protected SpinnerAdapterProxy(SpinnerAdapter obj) {
             this.obj = obj;
             try {
                 this.getView = SpinnerAdapter.class.getMethod("getView", int.class, View.class, ViewGroup.class);
             } catch (Exception e) {
                 throw new RuntimeException(e);
             }
         }

         @Override
         public Object invoke(Object proxy, Method m, Object[] args) throws Throwable {
             try {
                 return m.equals(getView) &&
                         (Integer)(args[0]) < 0 ?
                         getView((Integer)args[0], (View)args[1], (ViewGroup)args[2]) : m.invoke(obj, args);
             } catch (InvocationTargetException e) {
                 throw e.getTargetException();
             } catch (Exception e) {
                 throw new RuntimeException(e);
             }
         }

         /**
          * For a negative position, a new view is inflated on every call and convertView is
          * ignored. The text is the prompt of the enclosing spinner, and the context comes from
          * that spinner.
          */
         protected View getView(int position, View convertView, ViewGroup parent) throws IllegalAccessException {
             if (position < 0) {
                 final TextView v = (TextView)((LayoutInflater)getContext()
                         .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                         .inflate(android.R.layout.simple_spinner_item, parent, false);
                 v.setText(getPrompt());
                 return v;
             }

             return obj.getView(position, convertView, parent);
         }

     }
 }
