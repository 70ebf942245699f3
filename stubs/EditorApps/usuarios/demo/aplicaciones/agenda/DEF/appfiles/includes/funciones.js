function fixAndroid(altura) { document.body.style.paddingBottom = altura + "px"; }
function setVars(usuario, aplicacion) { window.usuario = usuario; window.aplicacion = aplicacion; }
