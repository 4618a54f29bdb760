/*
 * Defines editing-related page functions in a CustomRecordSetWebview according to artType. Type
 * 101 gets cover, title, removal and text-edit hooks; type 102 gets catalog picture, article
 * removal, font frame and list deletion hooks; every type gets the cover-saved, cue and
 * image-upload hooks. As with the bridge loader, the functions are inline stubs that call an
 * Android object when AppUtil.hasJellyBeanMR1() is true, and scripts from jsHandler2 otherwise.
 * For type 102 it then calls injectAddArticleButton. An exception stops the remaining steps and is
 * only printed.
 */
package viva.reader.recordset.widget;

import viva.reader.util.AppUtil;

/**
 * 注入js函数监听
 * 
 */
class JsFunctionInjector implements Runnable {
    final CustomRecordSetWebview webView;

    JsFunctionInjector(CustomRecordSetWebview webview) {
        this.webView = webview;
    }

    @Override
    public void run() {
        try {
            // js调用android代码
            if (AppUtil.hasJellyBeanMR1()) {
                if(webView.artType==101){
                    webView.loadUrl("javascript:function BtnCoverChangePicture(){Android.btnCoverChangePicture();}");//头图编辑1
                    webView.loadUrl("javascript:function BtnTitleCorpus(){Android.btnTitleCorpus();}");                 //输入标题编辑2
                    webView.loadUrl("javascript:function BtnRemoveCorpus(){Android.btnRemoveCorpus();}");
                    webView.loadUrl("javascript:function Editduce(str){Android.editduce(str);}");                       //简介文案编辑4
                    webView.loadUrl("javascript:function Edittit(str){Android.edittit(str);}");                         //标题文案编辑5
                }else if(webView.artType==102){
                    webView.loadUrl("javascript:function CatalogEditPicture(){Android.catalogEditPicture();}");//封面编辑
                    webView.loadUrl("javascript:function RemoveDirectoryArticles(){Android.removeDirectoryArticles();}"); //移除
                    webView.loadUrl("javascript:function FontFrame(){Android.fontFrame();}");
                    webView.loadUrl("javascript:function dellist(){Android.dellist();}");
                }
                webView.loadUrl("javascript:function CoverSaveSuccess(status){Android.coverSaveSuccess(status);}"); //头图保存成功
                webView.loadUrl("javascript:function cue(str){Android.cue(str);}");//输入文案提醒
                webView.loadUrl("javascript:function imgUpload(type){Android.imgUpload(type);}");//图片上传
            } else {
                // jsHandler2 must be set here; if it is null, the NullPointerException lands in
                // the catch below and injectAddArticleButton is skipped.
                if(webView.artType==101) {
                    webView.loadUrl( webView.jsHandler2.setBtnCoverChangePicture()); //编辑头图1
                    webView.loadUrl( webView.jsHandler2.setBtnTitleCorpus());
                    webView.loadUrl( webView.jsHandler2.setBtnRemoveCorpus());
                    webView.loadUrl( webView.jsHandler2.setEditduce());       //简介文案编辑4
                    webView.loadUrl( webView.jsHandler2.setEdittit());        //标题文案编辑5
                }else if(webView.artType==102){
                    webView.loadUrl( webView.jsHandler2.setCatalogEditPicture());
                    webView.loadUrl( webView.jsHandler2.setRemoveDirectoryArticles());
                    webView.loadUrl( webView.jsHandler2.setFontFrame());
                    webView.loadUrl( webView.jsHandler2.setDelList());
                }
                webView.loadUrl(webView.jsHandler2.setCue());
                webView.loadUrl( webView.jsHandler2.setCoverSaveSuccess());
                webView.loadUrl(webView.jsHandler2.setImgUpload());
            }
            // Runs after the hooks are defined, whichever branch ran.
            if (webView.artType == 102)
                webView.injectAddArticleButton();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
