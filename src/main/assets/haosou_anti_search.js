/* 好搜（360）手机搜索结果页：给每条结果加上“反搜”和“自定义搜索”两个按钮，点击交给 js_method；已加过的跳过。 */
(function(){
	function bar(a){
		var href=a.href;
		var host=window.location.protocol+'//'+window.location.host;
		var title=a.innerHTML;
		var div=document.createElement('div');
		div.id='mantihunting';
		var anti=document.createElement('span');
		anti.innerHTML='反搜';
		anti.style.marginRight='12px';
		anti.style.color='rgb(30,136,229)';
		anti.onclick=function(){window.js_method.antihuntingUrl(href,host,title);return false;};
		var custom=document.createElement('span');
		custom.innerHTML='自定义搜索';
		custom.style.color='rgb(30,136,229)';
		custom.onclick=function(){window.js_method.customSearch(href,host,title);return false;};
		div.appendChild(anti);
		div.appendChild(custom);
		return div;
	}
	try{
		var main=null;
		var results=document.getElementById('main').childNodes;
		for(var k=0;k<results.length;k++){
			if(results[k].className=='r-results'){main=results[k];break;}
		}
		var objs=main.childNodes;
		for(var i=0;i<objs.length;i++){
			var item=objs[i];
			if(item.nodeName!='DIV'||!item.className||item.className=='page-title'){continue;}
			if(item.lastChild&&item.lastChild.id=='mantihunting'){continue;}
			var a=item.getElementsByTagName('a')[0];
			if(a){item.appendChild(bar(a));}
		}
		window.js_method.executeDone();
	}catch(e){window.js_method.logInfo(''+e.message);}
})();
