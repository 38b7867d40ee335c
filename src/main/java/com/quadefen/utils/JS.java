/*
 * Builds JavaScript source as Java strings and runs it in a WebView to add a pair of image buttons
 * to each result block of a search or list page, and reads other scripts from the app's assets as
 * UTF-8 text. Each xxxSearch(Context, WebView) method wraps a page-specific selector loop in an
 * immediately invoked function, splices in a helper that returns div-creating statements, and
 * hands the whole to loadUrl as a javascript: URL. The spliced statements rely on the variables
 * objs and i from the enclosing loop, and mark each added div with id 'mantihunting' so a second
 * run skips blocks already marked. Results go back through window.js_method (getWebUrl,
 * executeDone, logInfo). The asset readers return an empty string when reading fails.
 */
package com.quadefen.utils;

import android.content.Context;
import android.webkit.WebView;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Static-only helper; no state is kept between calls, so every script is rebuilt from scratch on
 * each call.
 */
public class JS {

    /**
     * Image addresses that the builders insert into single-quoted src attributes inside a
     * double-quoted JS string, so a value containing ' or " would break the generated script. The
     * div builders place web_antihunting and then web_custom_search_icon_fong side by side.
     */
    public static final String web_custom_search_icon_fong = "http://www.images.example/public/images/web_custom_search_icon_fong.png";
    public static final String web_antihunting = "http://www.images.example/public/images/web_antihunting.png";
    public static final String web_big_custom_search = "http://www.images.example/public/images/web_big_custom_search.png";
    public static final String web_custom_search_icon = "http://www.images.example/public/images/web_custom_search_icon.png";
    public static final String web_custom_search_icon_fong_round = "http://203.0.113.10:8080/app/imagesArea/web_custom_search_icon_fong_round.png";




    /**
     * Runs on the page already loaded in mWebView: for each DIV child of the element with id
     * 'results', other than the 'sp-rslt-bar' one, it appends the button div built by
     * baiDuCreateSpan unless the block's last child already carries that div.
     */
    public static void baiDuSearch(Context context,WebView mWebView){
        StringBuffer js=new StringBuffer("");
        js.append("javascript:( ");
        js.append("function(){");
        // getHref is declared first so that the assignment on the next line has a function to
        // publish.
        js.append(getBaiduLinkHref());
        // A function declared inside the wrapper is local to it, but inline onclick attributes
        // resolve names in global scope; publishing it as window.getHref lets the injected
        // getHref(this) handlers find it.
        js.append("window.getHref=getHref;");
        js.append("try{");
        js.append("var  results= document.getElementById('results'); ");
        js.append("var  objs=results.childNodes;");
        // childNodes counts text and comment nodes as well as elements, so this reported count is
        // usually larger than the number of results.
        js.append("     window.js_method.getWebUrl(\"长度:\"+objs.length);");
        js.append("     for(var i=0;i<objs.length;i++){");
        js.append("         var  divid=\"DIV\";");
        // nodeName is upper-case for HTML elements, so the 'DIV' test keeps element blocks and
        // drops text nodes.
        js.append("         if(objs[i].nodeName==divid &&objs[i].className!='sp-rslt-bar') {");
        js.append("            var divres=objs[i];");
        js.append("            var anti= divres.childNodes;");
        js.append("            var exists=0;");
        // The last-child test is the duplicate guard. A matched block with no children makes
        // anti[anti.length-1] undefined, and reading .id then throws, which ends the loop in the
        // catch without reaching executeDone.
        js.append("            if(anti[anti.length-1].id!='mantihunting'){");
        js.append(baiDuCreateSpan());
        js.append("            }");
        js.append("         }");
        js.append("     }");
        // executeDone is sent only when the whole loop finishes without an exception; the catch
        // reports the message through logInfo instead.
        js.append("     window.js_method.executeDone();");
        js.append("}catch (e){window.js_method.logInfo(\"\"+e.message);}");
        js.append("}");
        js.append(")");
        js.append("()");
        // loadUrl with a javascript: URL runs the code against the current document, so this must
        // be called after the page has loaded, or getElementById returns null and only the error
        // is logged.
        mWebView.loadUrl(js.toString());
    }

    /**
     * Returns the source of getHref(imgnode). From a clicked image it climbs to the result block
     * and reports the href of the block's first anchor together with the page host through
     * getWebUrl.
     */
    public static String getBaiduLinkHref(){
        StringBuffer getHreffunction=new StringBuffer();
        getHreffunction.append("function  getHref(imgnode){");
        // Example: the img's parentElement is the injected div, and that div's parentNode is the
        // result block objs[i] it was appended to, so the anchor search covers the whole result.
        getHreffunction.append("var imgparent= imgnode.parentElement.parentNode;");
        getHreffunction.append("var sp= imgparent.getElementsByTagName('a');");
        getHreffunction.append("for (var i = 0, len = sp.length; i < len; i++) {");
        getHreffunction.append(" window.js_method.getWebUrl(\"标签:\"+sp[i].getAttribute('href'),window.location.host); ");
        // The break stops after the first anchor, so only one link is reported per click; a block
        // with no anchors reports nothing.
        getHreffunction.append("break;");
        getHreffunction.append("}");
        getHreffunction.append("}");
        return getHreffunction.toString();
    }

    public static String divForAddLabel(){
        StringBuffer js=new StringBuffer();
        js.append("if(objs[i].className=='ec_wise_ad'){");
        js.append("");
        js.append("}");
        return  js.toString();
    }

    /**
     * Returns statements that build a div with id 'antihunting', 10pt red text and the two images
     * wired to getHref(this), then append it to objs[i]. objs and i must exist where the text is
     * spliced, and window.getHref must be published for the clicks to work.
     */
    public static String baiDuCreateDiv(){
        StringBuffer js=new StringBuffer("");
        js.append("var odiv=document.createElement('div');");
        js.append("odiv.id='antihunting';");
        js.append("odiv.style.fontSize='10pt';");
        js.append("odiv.style.color='red';");
        js.append("odiv.innerHTML=\"");
        js.append("<img src='"+web_antihunting+"' height='24' width='69' onclick='javascript:getHref(this)' />");
        js.append("<img src='"+web_custom_search_icon_fong+"'style=' margin-left:-1px;' height='24' width='69' onclick='javascript:getHref(this)' />");
        js.append("\";");
        js.append("objs[i].appendChild(odiv);");
        return js.toString();
    }

    /**
     * Returns the statements baiDuSearch splices in for each result. They measure the result's
     * label spans, report the total width, then append the 'mantihunting' div whose two images
     * call getHref(this).
     */
    public static String baiDuCreateSpan(){
        StringBuffer js=new StringBuffer("");
        js.append("var sp= objs[i].getElementsByTagName('span');");
        js.append("var width=0;");
        js.append("var biaoqian;");
        // Only exact class names 'A', 'L H D', 'site' and 'size' count, and their offsetWidth
        // values are summed; biaoqian ends up holding the last matching span.
        js.append("for(var j=0;j<sp.length;j++){if(sp[j].className=='A'||sp[j].className=='L H D'||sp[j].className=='site'||sp[j].className=='size'){biaoqian=sp[j];width=width+parseInt(sp[j].offsetWidth);} }");
        js.append("var marginRight=(document.body.clientWidth-width);");
        // Example: two matching spans 40 and 60 pixels wide are reported as "100"; with no
        // matches, "0" is reported.
        js.append("window.js_method.getWebUrl(\"\"+ width);");
        js.append("var odiv=document.createElement('div');");
        js.append("odiv.id='mantihunting';");
        js.append("odiv.innerHTML=\"");
        js.append("<img src='"+web_antihunting+"'  height='24' width='69'   onclick='javascript:getHref(this)'  />");
        js.append("<img src='"+web_custom_search_icon_fong+"'style='margin-left:-1px;'  height='24' width='69'  onclick='javascript:getHref(this)' />");
        js.append("\";");
        js.append("objs[i].appendChild(odiv);");
        return  js.toString();
    }


    /**
     * Returns statements that set the first span's innerHTML to spValue followed by the two
     * images, whose clicks report the image src. spValue must be defined by the script this is
     * spliced into, and objs[i] needs at least one span or sp[0] is undefined.
     */
    public static String baiDuSpanAddDiv(){
        StringBuffer js=new StringBuffer("");
        js.append("var sp= objs[i].getElementsByTagName('span');");
        js.append("sp[0].innerHTML=spValue+\"");
        js.append("<img src='"+web_antihunting+"' height='24' width='69' onclick='javascript:js_method.getWebUrl(this.src)' />");
        js.append("<img src='"+"http://www.images.example/public/images/web_custom_search_icon_fong.png"+"'style=' margin-left:-1px;' height='24' width='69' onclick='javascript:js_method.getWebUrl(this.src)' />"+"\";");
        return  js.toString();
    }

    /**
     * Under the element with id 'main', takes the first child classed 'r-results' and appends
     * haosouCreateDiv's div to each of its classed DIV children, except the 'page-title' one, that
     * do not already end with it.
     */
    public  static void haosouSearch(Context context,WebView mWebView){
        StringBuffer js=new StringBuffer("");
        js.append("javascript:(function(){");
        js.append("try{");
        js.append("var  results= document.getElementById('main').childNodes;");
        js.append("var main=null;");
        js.append("for(var k=0;k<results.length;k++){");
        // If no child has that class, main stays null, the next statement throws, and the error
        // goes to logInfo instead of executeDone.
        js.append("if(results[k].className=='r-results'){main=results[k];break;}");
        js.append("}");
        js.append("var objs=main.childNodes;");
        js.append("window.js_method.getWebUrl(\"长度:\"+objs.length);");
        js.append("for(var i=0;i<objs.length;i++){");
        js.append("var  divid=\"DIV\";");
        // Blocks with an empty or missing className are skipped along with the page-title block.
        js.append("if(objs[i].nodeName==divid &&objs[i].className!='page-title'&&objs[i].className!=''&&objs[i].className!=null){");
        js.append("var divres=objs[i];");
        js.append("var anti= divres.childNodes;");
        js.append("var exists=0;");
        js.append("if(anti[anti.length-1].id!='mantihunting'){");
        js.append(haosouCreateDiv());
        js.append("}");
        js.append("}");
        js.append("}");
        js.append("window.js_method.executeDone();");
        js.append("}catch (e){window.js_method.logInfo(\"\"+e.message);}");
        js.append("}");
        js.append(")()");
        mWebView.loadUrl(js.toString());



    }

    /**
     * Returns statements appending the 'mantihunting' div whose images report their own src
     * through getWebUrl instead of calling getHref. sp and marginRight are computed but nothing
     * here reads them.
     */
    public static  String haosouCreateDiv(){
        StringBuffer js=new StringBuffer("");
        js.append("var sp= objs[i].getElementsByTagName('span');");
        js.append("var marginRight=(document.body.clientWidth);");
        js.append("var odiv=document.createElement('div');");
        js.append("odiv.id='mantihunting';");
        js.append("odiv.innerHTML=\"");
        js.append("<img src='"+web_antihunting+"' height='24' width='69' onclick='javascript:js_method.getWebUrl(this.src)' />");
        js.append("<img src='"+web_custom_search_icon_fong+"'style=' margin-left:-1px;' height='24' width='69' onclick='javascript:js_method.getWebUrl(this.src)' />");
        js.append("\";");
        js.append("objs[i].appendChild(odiv);");
        return  js.toString();

    }


    /**
     * Walks the children of the element with id 'b_results' and appends bingCreateDiv's div to
     * each classed child other than the 'b_pag' one, subject to the exception on the next test.
     */
    public  static void bingSearch(Context context,WebView mWebView){
        StringBuffer js=new StringBuffer("");
        js.append("javascript:(function(){");
        js.append("try{");
        js.append("var  results= document.getElementById('b_results');");
        js.append("var  objs=results.childNodes;");
        js.append("window.js_method.getWebUrl(\"长度:\"+objs.length);");
        js.append("for(var i=0;i<objs.length;i++){");
        // The loose != null also rejects undefined, so text nodes, whose className is undefined,
        // are skipped here without a nodeName test.
        js.append("    if(objs[i].className!='b_pag'&&objs[i].className!=''&&objs[i].className!=null){");
        // A 'b_ans' block is left alone only at the second- or third-last position. Example: with
        // 10 children, 'b_ans' at index 8 or 7 is skipped, but at index 2 it gets the div.
        js.append("    if(((i==objs.length-2)||(i==objs.length-3))&&objs[i].className=='b_ans'){");
        js.append("    }else{");
        js.append("       var divres=objs[i];");
        js.append("       var anti= divres.childNodes;");
        js.append("       var exists=0;");
        js.append("       if(anti[anti.length-1].id!='mantihunting'){");
        js.append(bingCreateDiv());
        js.append("       }");
        js.append("    }");
        js.append("   }");
        js.append("}");
        js.append("window.js_method.executeDone();");
        js.append("}catch (e){window.js_method.logInfo(\"\"+e.message);}");
        js.append("}");
        js.append(")()");
        mWebView.loadUrl(js.toString());



    }
    /**
     * Same statements as haosouCreateDiv: a 'mantihunting' div whose images report their src,
     * appended to objs[i].
     */
    public static String bingCreateDiv(){
        StringBuffer js=new StringBuffer("");
        js.append("var sp= objs[i].getElementsByTagName('span');");
        js.append("var marginRight=(document.body.clientWidth);");
        js.append("var odiv=document.createElement('div');");
        js.append("odiv.id='mantihunting';");
        js.append("odiv.innerHTML=\"");
        js.append("<img src='"+web_antihunting+"' height='24' width='69' onclick='javascript:js_method.getWebUrl(this.src)' />");
        js.append("<img src='"+web_custom_search_icon_fong+"'style=' margin-left:-1px;' height='24' width='69' onclick='javascript:js_method.getWebUrl(this.src)' />");
        js.append("\";");
        js.append("objs[i].appendChild(odiv);");
        return  js.toString();

    }



    /**
     * Finds the first ul classed exactly 'list questions navigable' and appends zhihuCreateDiv's
     * div to every child node of it. The work is wrapped in a timer, so it runs later than the
     * call.
     */
    public  static void zhihuSearch(Context context,WebView mWebView){
        StringBuffer js=new StringBuffer("");
        js.append("javascript:(function(){");
        // The 1500 ms delay means loadUrl returns at once and executeDone arrives about 1.5
        // seconds later, only if the list exists by then.
        js.append("var t=setTimeout(function(){");
        js.append("try{");
        js.append("var  results= document.getElementsByTagName('ul');");
        js.append("var  main=null;");
        js.append("for(var k=0;k<results.length;k++){");
        // className must equal the whole string, so a ul with an extra or reordered class is not
        // picked.
        js.append("   if(results[k].className=='list questions navigable'){");
        js.append("      main=results[k];");
        js.append("      break;");
        js.append("   }");
        js.append("}");
        js.append("var objs=main.childNodes;");
        js.append("window.js_method.getWebUrl(\"长度:\"+objs.length);");
        js.append("for(var i=0;i<objs.length;i++){");
        js.append("    var divres=objs[i];");
        js.append("    var anti= divres.childNodes;");
        js.append("    var exists=0;");
        // The typeof guard skips children with no child nodes, such as text nodes, instead of
        // throwing as the unguarded builders do.
        js.append("           if(typeof(anti[anti.length-1])!='undefined' && anti[anti.length-1].id!='mantihunting'){");
        js.append(zhihuCreateDiv());
        js.append("           }");
        js.append("}");
        js.append("window.js_method.executeDone();");
        js.append("}catch (e){window.js_method.logInfo(\"\"+e.message);}");
        js.append("},1500);");
        js.append("}");
        js.append(")()");
        mWebView.loadUrl(js.toString());



    }
    /**
     * Like haosouCreateDiv but adds a 10px top margin; sogouSearch splices this builder too.
     */
    public static String zhihuCreateDiv(){
        StringBuffer js=new StringBuffer("");
        js.append("var sp= objs[i].getElementsByTagName('span');");
        js.append("var marginRight=(document.body.clientWidth);");
        js.append("var odiv=document.createElement('div');");
        js.append("odiv.id='mantihunting';");
        js.append("odiv.style.marginTop='10px';");
        js.append("odiv.innerHTML=\"");
        js.append("<img src='"+web_antihunting+"' height='24' width='69' onclick='javascript:js_method.getWebUrl(this.src)' />");
        js.append("<img src='"+web_custom_search_icon_fong+"'style=' margin-left:-1px;' height='24' width='69' onclick='javascript:js_method.getWebUrl(this.src)' />");
        js.append("\";");
        js.append("objs[i].appendChild(odiv);");
        return  js.toString();

    }


    /**
     * Scans the children of the element with id 'mainBody' and processes every one classed
     * 'results', not only the first. Each classed DIV inside one gets the div unless it already
     * ends with it.
     */
    public  static void sogouSearch(Context context,WebView mWebView){
        StringBuffer js=new StringBuffer("");
        js.append("javascript:(function(){");
        js.append("try{");
        js.append("var  results= document.getElementById('mainBody').childNodes;");
        js.append("var main=null;");
        js.append("for(var k=0;k<results.length;k++){");
        // When no child matches, nothing is appended, but the end marker and executeDone are still
        // sent.
        js.append("   if(results[k].className=='results'){");
        js.append("      main=results[k];");
        js.append("      var objs=main.childNodes;");
        js.append("      window.js_method.getWebUrl(\"长度:\"+objs.length);");
        js.append("      for(var i=0;i<objs.length;i++){");
        js.append("         var  divid=\"DIV\";");
        js.append("         if(objs[i].nodeName==divid&&objs[i].className!=''&&objs[i].className!=null){");
        js.append("            var divres=objs[i];");
        js.append("            var anti= divres.childNodes;");
        js.append("            var exists=0;");
        js.append("           if(anti[anti.length-1].id!='mantihunting'){");
        // Because this uses zhihuCreateDiv, the divs added on this page also get the 10px top
        // margin.
        js.append(zhihuCreateDiv());
        js.append("           }");
        js.append("        }");
        js.append("     }");
        js.append("  }");
        js.append("}");
        js.append("window.js_method.getWebUrl(\"结束\");");
        js.append("window.js_method.executeDone();");
        js.append("}catch (e){window.js_method.logInfo(\"\"+e.message);}");
        js.append("}");
        js.append(")()");
        mWebView.loadUrl(js.toString());



    }
    /**
     * Returns the same statements as haosouCreateDiv: a 'mantihunting' div of two src-reporting
     * images appended to objs[i].
     */
    public static String sogouCreateDiv(){
        StringBuffer js=new StringBuffer("");
        js.append("var sp= objs[i].getElementsByTagName('span');");
        js.append("var marginRight=(document.body.clientWidth);");
        js.append("var odiv=document.createElement('div');");
        js.append("odiv.id='mantihunting';");
        js.append("odiv.innerHTML=\"");
        js.append("<img src='"+web_antihunting+"' height='24' width='69' onclick='javascript:js_method.getWebUrl(this.src)' />");
        js.append("<img src='"+web_custom_search_icon_fong+"'style=' margin-left:-1px;' height='24' width='69' onclick='javascript:js_method.getWebUrl(this.src)' />");
        js.append("\";");
        js.append("objs[i].appendChild(odiv);");
        return  js.toString();

    }

    /**
     * Runs only the statements from plMobileWeiboDirect inside the try, then sends the end marker
     * and executeDone.
     */
    public  static void weiboSearch(Context context,WebView mWebView){
        StringBuffer js=new StringBuffer("");
        js.append("javascript:(function(){");
        js.append("try{");
        js.append(plMobileWeiboDirect());
        js.append("window.js_method.getWebUrl(\"结束\");");
        js.append("window.js_method.executeDone();");
        js.append("}catch (e){window.js_method.logInfo(\"\"+e.message);}");
        js.append("}");
        js.append(")()");
        mWebView.loadUrl(js.toString());
    }
    /**
     * Returns a loop over the children of the element with id 'pl_mobile_weibo_directtop' that
     * adds the div to each DIV classed 'card item_weibo_imagewall'. The array is named top, so the
     * builder is given "top" to append to the matching array.
     */
    public static String plMobileWeiboDirecttop(){
        StringBuffer js=new StringBuffer("");
        js.append("var  directtop= document.getElementById('pl_mobile_weibo_directtop');");
        js.append("var  top=directtop.childNodes;");
        js.append("window.js_method.getWebUrl(\"top长度:\"+top.length);");
        js.append("for(var i=0;i<top.length;i++){");
        js.append("    var  divid=\"DIV\";");
        js.append("    if(typeof(top[i])!='undefined'&&top[i].nodeName==divid&&top[i].className=='card item_weibo_imagewall'){");
        js.append("       var divres=top[i];");
        js.append("       var anti= divres.childNodes;");
        js.append("       var exists=0;");
        js.append("       if(typeof(anti[anti.length-1])!='undefined'&& anti[anti.length-1].id!='mantihunting'){");
        js.append(weiboCreateDiv("top"));
        js.append("       }");
        js.append("    }");
        js.append("}");

        return js.toString();



    }

    /**
     * Returns a loop over every div under the element with id 'pl_mobile_weibo_direct' that adds
     * the div to weibo and web cards, except weibo cards that already contain a 'tit_s' child.
     */
    public static String plMobileWeiboDirect(){
        StringBuffer js=new StringBuffer("");
        js.append("var  results= document.getElementById('pl_mobile_weibo_direct');");
        // getElementsByTagName returns descendants at any depth in a live collection, so added
        // divs join objs during the loop; they carry no class and fail the class test.
        js.append("var  objs=results.getElementsByTagName('div');");
        js.append("window.js_method.getWebUrl(\"Direct长度:\"+objs.length);");
        js.append("for(var i=0;i<objs.length;i++){");
        js.append("    var  divid=\"DIV\";");
        // Class names are compared exactly, including the trailing space in 'item_web '.
        js.append("    if(objs[i].nodeName==divid&&(objs[i].className=='card item_weibo'||objs[i].className=='item_web '||objs[i].className=='item_web last')){");
        js.append("       var divres=objs[i];");
        js.append("       var anti= divres.childNodes;");
        js.append("       var exists=0;");
        // The loop condition includes the class check, so only 'card item_weibo' blocks are
        // scanned for 'tit_s'; web items keep exists at 0.
        js.append("    for(var d=0;d<anti.length&&objs[i].className=='card item_weibo';d++){");
        js.append("        if(anti[d].className=='tit_s'){window.js_method.getWebUrl(\"有了\");exists=1;break;}");
        js.append("    }");
        js.append("       if(anti[anti.length-1].id!='mantihunting'&&exists==0){");
        js.append(weiboCreateDiv("objs"));
        js.append("       }");
        js.append("    }");
        js.append("}");
        return  js.toString();

    }
    /**
     * The objs argument is the name of the JS array the div is appended to, and the generated line
     * also relies on a loop index i in scope.
     */
    public static String weiboCreateDiv(String objs){
        StringBuffer js=new StringBuffer("");
        js.append("var marginRight=(document.body.clientWidth);");
        js.append("var odiv=document.createElement('div');");
        js.append("odiv.id='mantihunting';");
        js.append("odiv.innerHTML=\"");
        js.append("<img src='"+web_antihunting+"' height='24' width='69' onclick='javascript:js_method.getWebUrl(this.src)' />");
        js.append("<img src='"+web_custom_search_icon_fong+"'style=' margin-left:-1px;' height='24' width='69' onclick='javascript:js_method.getWebUrl(this.src)' />");
        js.append("\";");
        // Example: passing "top" yields top[i].appendChild(odiv); so the name must match the array
        // used by the spliced-in loop.
        js.append(objs+"[i].appendChild(odiv);");
        return  js.toString();
    }

    /**
     * Uses the first ul classed 'news_lst2 news_lst2_v1' or 'account_box_lst' with more than one
     * child node, and appends weixinCreateDiv's div to each child that does not already end with
     * it.
     */
    public  static void weixinSearch(Context context,WebView mWebView){
        StringBuffer js=new StringBuffer("");
        js.append("javascript:(function(){");
        js.append("try{");
        js.append("var  results= document.getElementsByTagName('ul');");
        js.append("var main=null;");
        js.append("for(var k=0;k<results.length;k++){");
        js.append("    if((results[k].className=='news_lst2 news_lst2_v1'||results[k].className=='account_box_lst')&&results[k].childNodes.length>1){");
        js.append("         main=results[k];break; ");
        js.append("   }");
        js.append("}");
        js.append("var objs=main.childNodes;");
        js.append("window.js_method.getWebUrl(\"长度:\"+objs.length);");
        js.append("for(var i=0;i<objs.length;i++){");
        js.append("var  divid=\"DIV\";");
        js.append("var divres=objs[i];");
        js.append("var anti= divres.childNodes;");
        js.append("var exists=0;");
        // Reports true for children with no child nodes; those are then skipped by the guard
        // below.
        js.append("window.js_method.getWebUrl(\"执行了\"+(typeof(anti[anti.length-1])=='undefined'));");
        js.append("if(typeof(anti[anti.length-1])!='undefined' &&anti[anti.length-1].id!='mantihunting'){");
        js.append(weixinCreateDiv());
        js.append("}");
        js.append("}");
        js.append("window.js_method.getWebUrl(\"结束\");");
        js.append("window.js_method.executeDone();");
        js.append("}catch (e){window.js_method.logInfo(\"\"+e.message);}");
        js.append("}");
        js.append(")()");
        mWebView.loadUrl(js.toString());
    }
    /**
     * Returns statements that offset the div to sit beside the item's info block, then append it
     * to objs[i].
     */
    public static String weixinCreateDiv(){
        StringBuffer js=new StringBuffer("");
        js.append("var sp= objs[i].getElementsByTagName('div');");
        js.append("var width=0;");
        js.append("var top=0;");
        // Only the first div classed 'news_lst_info2' is used. Example: offsetWidth 200 gives
        // marginLeft 205px and marginTop -8px; with no match, both stay at 0px.
        js.append("for(var h=0;h<sp.length;h++){if(sp[h].className=='news_lst_info2'){width=sp[h].offsetWidth+5;top=-8;break;}}");
        js.append("var marginRight=(document.body.clientWidth);");
        js.append("var odiv=document.createElement('div');");
        js.append("odiv.id='mantihunting';");
        js.append("odiv.style.marginLeft=width+'px';");
        js.append("odiv.style.marginTop=top+'px';");
        js.append("odiv.innerHTML=\"");
        js.append("<img src='"+web_antihunting+"' height='24' width='69' onclick='javascript:js_method.getWebUrl(this.src)' />");
        js.append("<img src='"+web_custom_search_icon_fong+"'style=' margin-left:-1px;' height='24' width='69' onclick='javascript:js_method.getWebUrl(this.src)' />");
        js.append("\";");
        js.append("objs[i].appendChild(odiv);");
        return  js.toString();
    }



    /**
     * Returns the asset text instead of running it, leaving the caller to inject it. An
     * IOException is printed and yields "".
     */
    public static String baiduSearch(Context context) {
        String js="";
        try {
            InputStream is = new BufferedInputStream(context.getAssets().open("baidu_anti_search.js"));
            try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            int c = 0;
            // Bytes are read one at a time, and the BufferedInputStream keeps this from being one
            // asset read per byte.
            while ((c = is.read()) != -1) {
                bos.write(c);
            }
            // Decoding happens only after the full read, so a failure mid-read leaves js as ""
            // rather than returning partial text.
            js = bos.toString("UTF-8");
            } finally {
                // The finally closes the stream even when reading fails; an IOException from close
                // lands in the same catch, after js has been set.
                is.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return js;
    }

    /**
     * Overload of the WebView version that returns the asset script text; like the others it
     * yields "" on IOException.
     */
    public static String haosouSearch(Context context) {
        String js = "";
        try {
            InputStream is = new BufferedInputStream(context.getAssets().open("haosou_anti_search.js"));
            try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            int c = 0;
            while ((c = is.read()) != -1) {
                bos.write(c);
            }
            js = bos.toString("UTF-8");
            } finally {
                is.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return js;
    }
    /**
     * A null context skips the read and returns ""; otherwise it behaves as the other asset
     * readers.
     */
    public static String youkuVideoCapture(Context context){
        String js="";
        try{
            if(context!=null) {
                InputStream is = new BufferedInputStream(context.getAssets().open("youkuJS.js"));
                try {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                int c = 0;
                while ((c = is.read()) != -1) {
                    bos.write(c);
                }
                js = bos.toString("UTF-8");
                } finally {
                    is.close();
                }
            }
        }catch (IOException e){
            e.printStackTrace();
        }
        return js;
    }

    /**
     * Same pattern as youkuVideoCapture: null context or an IOException gives "", otherwise the
     * whole asset decoded as UTF-8.
     */
    public static String getDescription(Context context){
        String js="";
        try{
            if(context!=null) {
                InputStream is = new BufferedInputStream(context.getAssets().open("webviewdescription.js"));
                try {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                int c = 0;
                while ((c = is.read()) != -1) {
                    bos.write(c);
                }
                js = bos.toString("UTF-8");
                } finally {
                    is.close();
                }
            }
        }catch (IOException e){
            e.printStackTrace();
        }
        return js;
    }



}
