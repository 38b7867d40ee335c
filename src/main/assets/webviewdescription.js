/* 读取网页的 description meta，交给 js_method.webviewDescriptionContent（没有时传空串）。 */
(function(){
	try{
		var content='';
		var metas=document.getElementsByTagName('meta');
		for(var i=0;i<metas.length;i++){
			var name=metas[i].getAttribute('name');
			if(name&&name.toLowerCase()=='description'){
				content=metas[i].getAttribute('content')||'';
				break;
			}
		}
		window.js_method.webviewDescriptionContent(content);
	}catch(e){window.js_method.logInfo(''+e.message);}
})();
